// Stand-in for CameraX's CameraState.
package unnamed;

public final class CameraStateSnapshot {
    public CameraStateType type;
}
