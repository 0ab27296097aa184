// Stand-in for CameraX's Camera (the camera device with CameraX): the camera use cases are bound to.
package unnamed;

public final class BoundCamera {
    public final CameraDescriptor camera;

    public BoundCamera(CameraDescriptor camera) {
        this.camera = camera;
    }

    public CameraControlApi getControl() {
        return camera.details.control;
    }

    public Object info() {
        return camera;
    }
}
