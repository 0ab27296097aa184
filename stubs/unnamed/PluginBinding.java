// Stand-in for Flutter's FlutterPlugin.FlutterPluginBinding (Flutter's Android embedding): an engine's messenger and textures.
package unnamed;

public final class PluginBinding {
    public final Engine engine;
    public final io.flutter.embedding.engine.renderer.e textureRegistry;

    public PluginBinding(CachedEngine cachedEngine) {
        this.engine = cachedEngine.executor;
        this.textureRegistry = cachedEngine.textureRegistry;
    }
}
