// Stand-in for CameraX's SurfaceRequest: the preview's request for a surface of a size.
package unnamed;

import android.util.Size;
import android.view.Surface;

public final class SurfaceRequest {
    public final Size resolution;
    public Surface surface;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public void provideSurface(Surface surface) {
        this.surface = surface;
    }
}
