// Stand-in for a CameraX internal: EncoderProfilesProxy, the encoder profiles of a camera.
package unnamed;

import java.util.List;

public class EncoderProfilesData {
    public static EncoderProfilesData create(int defaultDurationSeconds, int recommendedFileFormat, List audioProfiles, List videoProfiles) {
        return new EncoderProfilesData();
    }
}
