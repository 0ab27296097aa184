// Stand-in for CameraX's Preview (the camera device with CameraX): once bound, asks its surface provider
// for a 1920x1080 surface.
package unnamed;

import android.util.Size;

public final class PreviewCase extends UseCase {
    /** Stand-in for CameraX's Preview.SurfaceProvider. */
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    public SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    @Override
    void attach(BoundCamera camera) {
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(new SurfaceRequest(new Size(1920, 1080)));
        }
    }
}
