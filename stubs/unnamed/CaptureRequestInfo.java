// Stand-in for a CameraX internal (imaging pipeline): the capture request in progress.
package unnamed;

public class CaptureRequestInfo {
    public int requestId;
}
