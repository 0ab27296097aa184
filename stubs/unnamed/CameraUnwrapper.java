// Stand-in for CameraX's CameraInfo.unwrapAs: the Camera2 details behind a camera (the only kind asked for here).
package unnamed;

import kotlin.reflect.KClass;

public final class CameraUnwrapper {
    public static Object unwrap(CameraDescriptor camera, KClass type) {
        return camera.details;
    }
}
