// Stand-in for CameraX's CameraControl (the camera device with CameraX).
package unnamed;

public interface CameraControlApi {
}
