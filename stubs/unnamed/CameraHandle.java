// Stand-in for a CameraX internal: CameraInternal, a camera that can be released.
package unnamed;

public interface CameraHandle {
    ListenableResult release();
}
