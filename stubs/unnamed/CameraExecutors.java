// Stand-in for a CameraX internal: CameraXExecutors.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

/**
 * direct() makes a new executor per call, while CameraX shares one.
 */
public final class CameraExecutors {
    public static DirectExecutor direct() {
        return new DirectExecutor();
    }

    public static Executor mainThread() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
