// Stand-in for CameraX's Camera2CameraInfo (the camera device with CameraX): a camera's id, its platform
// characteristics, and the control that keeps what was set on it.
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public final class CameraDetails {
    public final String cameraId;
    public final CharacteristicsSource characteristicsSource;
    public final CameraControlImpl control;

    public CameraDetails(String cameraId, CharacteristicsSource characteristicsSource) {
        this.cameraId = cameraId;
        this.characteristicsSource = characteristicsSource;
        Float maxZoom = characteristicsSource.characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        this.control = new CameraControlImpl(maxZoom != null ? maxZoom : 1.0f);
    }

    public ZoomState zoomState() {
        return new ZoomState(new ZoomValues(1.0f, control.maxZoom, control.zoomRatio));
    }

    public boolean hasFlashUnit() {
        return Boolean.TRUE.equals(characteristicsSource.characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
    }
}
