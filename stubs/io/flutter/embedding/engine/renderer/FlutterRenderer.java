// Stand-in for Flutter's FlutterRenderer (Flutter's Android embedding): makes the texture surfaces Dart draws.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

import unnamed.SurfaceMode;

public final class FlutterRenderer {
    private long nextId;

    /** A new SurfaceProducer over a SurfaceTexture, with the next texture id. */
    public synchronized TextureRegistry.SurfaceProducer createSurfaceProducer(SurfaceMode mode) {
        return new Producer(nextId++);
    }

    static final class Producer implements TextureRegistry.SurfaceProducer {
        final long id;
        final SurfaceTexture texture = new SurfaceTexture(0);
        final Surface surface = new Surface(texture);

        Producer(long id) {
            this.id = id;
        }

        @Override public long id() { return id; }

        @Override public void setSize(int width, int height) { texture.setDefaultBufferSize(width, height); }

        @Override public Surface getSurface() { return surface; }

        @Override public void release() {
            surface.release();
            texture.release();
        }
    }
}
