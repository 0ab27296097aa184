// Stand-in for Flutter's FlutterEngine (Flutter's Android embedding): a Dart executor and a texture registry.
package unnamed;

import android.content.Context;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public final class CachedEngine {
    public final Engine executor = new Engine();
    public final FlutterRenderer textureRegistry = new FlutterRenderer();

    public CachedEngine(Context context) {
        // Building an engine initializes the loader, as Flutter's does.
        Injector.instance().flutterLoader.initialized = true;
    }
}
