// Stand-in for CameraX's ImageCaptureConfig options.
package unnamed;

public interface PhotoOptions {
    OptionKey CAPTURE_MODE = new OptionKey("camerax.core.imageCapture.captureMode");
}
