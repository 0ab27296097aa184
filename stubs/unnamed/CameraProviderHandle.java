// Stand-in for CameraX's ProcessCameraProvider (the camera device with CameraX): lists the cameras of the
// platform CameraManager and binds use cases to the first one a selection keeps.
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import java.util.ArrayList;
import java.util.List;

public final class CameraProviderHandle {
    public static final CameraProviderHandle shared = new CameraProviderHandle();
    /** CameraX's LifecycleCameraRepository; the provider itself here. */
    public final CameraProviderHandle lifecycle = this;
    public Context context;

    public List availableCameras() throws CameraAccessException {
        CameraManager manager = context.getSystemService(CameraManager.class);
        ArrayList cameras = new ArrayList();
        for (String id : manager.getCameraIdList()) {
            cameras.add(new CameraDescriptor(new CameraDetails(id, new CharacteristicsSource(manager.getCameraCharacteristics(id)))));
        }
        return cameras;
    }

    public BoundCamera bind(Object lifecycleOwner, LensSelection selection, UseCase... useCases) throws CameraAccessException {
        List cameras = selection.filter(availableCameras());
        if (cameras.isEmpty()) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        BoundCamera camera = new BoundCamera((CameraDescriptor) cameras.get(0));
        for (UseCase useCase : useCases) {
            useCase.attach(camera);
        }
        return camera;
    }

    /** Nothing stays bound between binds here: each bind makes a new camera. */
    public void unbindAll() {
    }
}
