// Stand-in for a CameraX internal: CameraRepository, the cameras in use and their deinit future.
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CameraRegistry {
    public final Object lock = new Object();
    public final Map cameras = new HashMap();
    public final Set releasingCameras = new HashSet();
    public FutureCompleter deinitCompleter;
    public ListenableResult deinitFuture;
}
