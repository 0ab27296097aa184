// Stand-in for CameraX's VideoCapture<Recorder> (the camera device with CameraX): the video use case over its recorder.
package unnamed;

public final class VideoCaptureCase extends UseCase {
    public static final OptionKey OUTPUT = new OptionKey("camerax.video.VideoCapture.videoOutput");
    public final VideoCaptureSettings settings;
    public int rotation;

    public VideoCaptureCase(VideoCaptureSettings settings) {
        this.settings = settings;
    }

    /** Sets the target rotation; true when it changed. */
    public boolean updateRotation(int rotation) {
        boolean changed = rotation != this.rotation;
        this.rotation = rotation;
        return changed;
    }

    /** The recording here has no transform to update. */
    public void onRotationChanged() {
    }

    public Object getOutput() {
        return settings.options.values.get(OUTPUT);
    }
}
