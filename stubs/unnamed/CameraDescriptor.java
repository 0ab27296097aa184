// Stand-in for CameraX's CameraInfo (the camera device with CameraX): one camera as the provider lists or binds it.
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public final class CameraDescriptor {
    public final CameraDetails details;

    public CameraDescriptor(CameraDetails details) {
        this.details = details;
    }

    /** The sensor's rotation relative to a display rotation (Surface.ROTATION_*), as CameraX computes it. */
    public int sensorRotationDegrees(int rotation) {
        CameraCharacteristics characteristics = details.characteristicsSource.characteristics;
        Integer sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        int sensorDegrees = sensor != null ? sensor : 0;
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
            return (sensorDegrees - rotation * 90 + 360) % 360;
        }
        return (sensorDegrees + rotation * 90) % 360;
    }
}
