// Stand-in for CameraX's use case builders (Preview.Builder, ImageCapture.Builder, VideoCapture.Builder): options, then the use case.
package unnamed;

public final class UseCaseBuilder {
    public final MutableOptions options = new MutableOptions();

    /** kind 1 builds a photo capture, 2 a preview. */
    public UseCaseBuilder(int kind) {
    }

    /** The video capture's builder over its recorder. */
    public UseCaseBuilder(VideoRecorder recorder) {
        options.put(VideoCaptureCase.OUTPUT, recorder);
    }

    public PreviewCase buildPreview() {
        return new PreviewCase();
    }

    public PhotoCapture buildPhotoCapture() {
        return new PhotoCapture();
    }
}
