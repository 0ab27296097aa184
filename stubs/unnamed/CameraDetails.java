// Stand-in for CameraX's Camera2CameraInfo (the camera device with CameraX): a camera's id, its platform
// characteristics, and the control that keeps what was set on it.
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;

public final class CameraDetails {
    public final String cameraId;
    public final CharacteristicsSource characteristicsSource;
    public final CameraControlImpl control;

    public CameraDetails(String cameraId, CharacteristicsSource characteristicsSource) {
        this.cameraId = cameraId;
        this.characteristicsSource = characteristicsSource;
        // As CameraX on API 30 and up: the zoom ratio range when the camera has one, else 1 to its
        // max digital zoom.
        Range<Float> range = characteristicsSource.characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
        Float maxZoom = characteristicsSource.characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        this.control = range != null ? new CameraControlImpl(range.getLower(), range.getUpper())
                : new CameraControlImpl(1.0f, maxZoom != null ? maxZoom : 1.0f);
    }

    public ZoomState zoomState() {
        return new ZoomState(new ZoomValues(control.minZoom, control.maxZoom, control.zoomRatio));
    }

    public boolean hasFlashUnit() {
        return Boolean.TRUE.equals(characteristicsSource.characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
    }
}
