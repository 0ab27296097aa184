// Stand-in for Flutter's TextureRegistry (Flutter's Android embedding): textures Dart draws by id.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {
    interface SurfaceProducer {
        long id();

        void setSize(int width, int height);

        Surface getSurface();

        void release();
    }
}
