// Stand-in for a CameraX internal (imaging pipeline): a failed capture request and its cause.
package unnamed;

public class CaptureFailure {
    public CaptureFailure(int requestId, CaptureException exception) {
    }
}
