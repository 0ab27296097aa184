// Stand-in for CameraX's Camera2CameraInfo.getCameraCharacteristic: one value of a camera's characteristics.
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public final class CharacteristicsReader {
    public static Object read(CameraCharacteristics characteristics, CameraCharacteristics.Key key) {
        return characteristics.get(key);
    }
}
