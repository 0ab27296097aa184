// Stand-in for CameraX's MediaSpec: the video and audio specs and the output format of a recording.
package unnamed;

public final class MediaSettings {
    public final VideoSettings video;
    public final AudioSettings audio;
    public final int outputFormat;

    public MediaSettings(VideoSettings video, AudioSettings audio, int outputFormat) {
        this.video = video;
        this.audio = audio;
        this.outputFormat = outputFormat;
    }
}
