// Stand-in for CameraX's Camera2CameraControlImpl (the camera device with CameraX): keeps the zoom, torch and
// focus point set on the bound camera.
package unnamed;

public final class CameraControlImpl implements CameraControlApi {
    public final float minZoom;
    public final float maxZoom;
    public float zoomRatio = 1.0f;
    public float linearZoom;
    public boolean torch;
    public FocusMeteringRequest focus;

    public CameraControlImpl(float minZoom, float maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    /** Ratios outside minZoom..maxZoom are held to that range. */
    public void setZoomRatio(float ratio) {
        this.zoomRatio = Math.max(minZoom, Math.min(ratio, maxZoom));
    }

    /** 0 is the minimum ratio, 1 the maximum. */
    public void setLinearZoom(float linear) {
        this.linearZoom = linear;
        this.zoomRatio = minZoom + (maxZoom - minZoom) * linear;
    }

    public void enableTorch(boolean enabled) {
        this.torch = enabled;
    }

    public void startFocusAndMetering(FocusMeteringRequest request) {
        this.focus = request;
    }
}
