// Stand-in for a CameraX internal (imaging pipeline): the CaptureNode that receives captured images.
package unnamed;

public class ImageCaptureNode {
    public Object currentRequest;

    public void onImageReceived(ImageFrameProxy image) {
    }

    public void onCaptureFailed(CaptureFailure failure) {
    }
}
