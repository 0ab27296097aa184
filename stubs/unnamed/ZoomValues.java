// Stand-in for CameraX's ZoomState: the zoom range and ratio of a camera.
package unnamed;

public final class ZoomValues {
    public final float minZoomRatio;
    public final float maxZoomRatio;
    public final float ratio;

    public ZoomValues(float minZoomRatio, float maxZoomRatio, float ratio) {
        this.minZoomRatio = minZoomRatio;
        this.maxZoomRatio = maxZoomRatio;
        this.ratio = ratio;
    }

    public float zoomRatio() {
        return ratio;
    }
}
