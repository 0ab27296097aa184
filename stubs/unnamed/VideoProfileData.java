// Stand-in for a CameraX internal: EncoderProfilesProxy.VideoProfileProxy.
package unnamed;

public class VideoProfileData {
    public VideoProfileData(int codec, String mediaType, int bitrate, int frameRate, int width, int height, int profile, int bitDepth, int chromaSubsampling, int hdrFormat) {
    }
}
