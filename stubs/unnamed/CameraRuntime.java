// Stand-in for a CameraX internal: the CameraX instance that is shut down.
package unnamed;

import java.util.concurrent.Executor;
import kotlin.Lazy;

public class CameraRuntime {
    public DeviceManager deviceManager;
    public Lazy rotationTracker;
    public CameraRegistry cameraRegistry;
    public Executor executor;

    public interface DeviceManager {
        void shutdown();
    }
}
