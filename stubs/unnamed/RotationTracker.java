// Stand-in for a CameraX internal: RotationProvider, the display rotation and its listeners.
package unnamed;

import android.view.OrientationEventListener;
import java.util.HashMap;
import java.util.Map;

public class RotationTracker {
    public final Object lock = new Object();
    public final Map listeners = new HashMap();
    public OrientationEventListener orientationListener;
    public int lastRotation;
}
