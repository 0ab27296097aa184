// Stand-in for CameraX's VideoSpec: the quality selector, aspect ratio and MIME type of a recording.
package unnamed;

public final class VideoSettings {
    /** CameraX's AspectRatio.RATIO_DEFAULT. */
    public static final int DEFAULT_ASPECT = -1;
    public final QualityChooser qualitySelector;
    public final int aspectRatio;
    public final String mimeType;

    public VideoSettings(QualityChooser qualitySelector, int aspectRatio, String mimeType) {
        this.qualitySelector = qualitySelector;
        this.aspectRatio = aspectRatio;
        this.mimeType = mimeType;
    }
}
