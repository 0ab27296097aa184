// Stand-in for a CameraX internal: builds a multi-resolution InputConfiguration (API 31).
package unnamed;

import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.MultiResolutionStreamInfo;
import java.util.List;

public final class InputConfigurationHelper {
    public static void prepare() {
    }

    public static MultiResolutionStreamInfo createStreamInfo(int width, int height, String cameraId) {
        return new MultiResolutionStreamInfo(width, height, cameraId);
    }

    public static InputConfiguration createMultiResolution(int format, List streamInfos) {
        return new InputConfiguration(streamInfos, format);
    }
}
