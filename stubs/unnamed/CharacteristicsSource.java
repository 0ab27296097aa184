// Stand-in for CameraX's CameraCharacteristicsCompat: the platform characteristics of one camera.
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public final class CharacteristicsSource {
    public final CameraCharacteristics characteristics;

    public CharacteristicsSource(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }
}
