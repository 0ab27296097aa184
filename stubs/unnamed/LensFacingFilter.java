// Stand-in for CameraX's LensFacingCameraFilter: keeps the cameras facing one way (0 front, 1 back).
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

public final class LensFacingFilter implements CameraFilter {
    public final int facing;

    public LensFacingFilter(int facing) {
        this.facing = facing;
    }

    @Override
    public List filter(List cameras) {
        ArrayList kept = new ArrayList();
        for (Object camera : cameras) {
            Integer value = ((CameraDescriptor) camera).details.characteristicsSource.characteristics.get(CameraCharacteristics.LENS_FACING);
            if (value != null && value == facing) {
                kept.add(camera);
            }
        }
        return kept;
    }
}
