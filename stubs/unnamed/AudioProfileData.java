// Stand-in for a CameraX internal: EncoderProfilesProxy.AudioProfileProxy.
package unnamed;

public class AudioProfileData {
    public AudioProfileData(int codec, String mediaType, int bitrate, int sampleRate, int channels, int profile) {
    }
}
