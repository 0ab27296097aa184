// Stand-in for CameraX's CameraState.Type.
package unnamed;

public enum CameraStateType {
    OPENING,
    OPEN
}
