// Stand-in for CameraX's VideoCaptureConfig: the options of a video capture.
package unnamed;

public final class VideoCaptureSettings {
    public final OptionsSnapshot options;

    public VideoCaptureSettings(OptionsSnapshot options) {
        this.options = options;
    }
}
