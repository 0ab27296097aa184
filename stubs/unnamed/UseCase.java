// Stand-in for CameraX's UseCase: what a camera is bound for.
package unnamed;

public abstract class UseCase {
    /** Called when the use case is bound to camera. */
    void attach(BoundCamera camera) {
    }
}
