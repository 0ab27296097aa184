// Stand-in for a CameraX internal: ImageCaptureException, a capture error with its code.
package unnamed;

public class CaptureException extends Exception {
    public CaptureException(String message, int code, Throwable cause) {
        super(message, cause);
    }
}
