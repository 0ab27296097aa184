// Stand-in for CameraX's LiveData<ZoomState>: the camera's zoom at the time it was read.
package unnamed;

public final class ZoomState {
    public final ZoomValues value;

    public ZoomState(ZoomValues value) {
        this.value = value;
    }

    public Object current() {
        return value;
    }
}
