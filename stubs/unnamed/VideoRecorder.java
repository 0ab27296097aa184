// Stand-in for CameraX's Recorder (the camera device with CameraX): the recorder a video capture writes through.
package unnamed;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class VideoRecorder {
    public static final EncoderChoice DEFAULT_ENCODER = new EncoderChoice();
    public static final EncoderChoice VIDEO_ENCODER = new EncoderChoice();
    public static final EncoderChoice AUDIO_ENCODER = new EncoderChoice();
    public static final MediaSettings DEFAULT_MEDIA = new MediaSettings(
            new VideoSettings(QualityChooser.fromOrderedList(Collections.singletonList(VideoQuality.HIGH), QualityFallback.NEAREST), VideoSettings.DEFAULT_ASPECT, "video/*"),
            new AudioSettings(), -1);
    /** CameraX's observable MediaSpec. */
    public final AtomicReference mediaSpecSource;
    public SourceInfo sourceInfo;

    /**
     * Keeps only the media spec and ignores the executor and encoder arguments, which CameraX's
     * Recorder uses.
     */
    public VideoRecorder(MediaSettings media, EncoderChoice executor, EncoderChoice sequentialExecutor, EncoderChoice videoEncoder, EncoderChoice audioEncoder) {
        this.mediaSpecSource = new AtomicReference(media);
    }

    public static Object currentValue(AtomicReference source) {
        return source.get();
    }
}
