// Stand-in for Flutter's FlutterPlugin.FlutterPluginBinding (Flutter's Android embedding): an engine's messenger and textures.
package unnamed;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public final class PluginBinding {
    public final Engine engine;
    public final FlutterRenderer textureRegistry;

    public PluginBinding(CachedEngine cachedEngine) {
        this.engine = cachedEngine.executor;
        this.textureRegistry = cachedEngine.textureRegistry;
    }
}
