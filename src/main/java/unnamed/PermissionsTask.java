package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valberel.valberel.MainActivity;

import java.util.ArrayList;

/**
 * kind 8 drains a TaskQueue on its executor, 27 is MainActivity's startup permission request and
 * 28 tells Dart on call_audio that the call was hung up from LiveService's notification.
 */
public final class PermissionsTask implements Runnable {
    public final int kind;
    public final Object target;

    public PermissionsTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8: {
                // One drainer at a time, running each queued task; the outer loop picks up tasks
                // enqueued while the flag was being cleared.
                TaskQueue queue = (TaskQueue) this.target;
                while (!queue.pending.isEmpty() && queue.draining.compareAndSet(false, true)) {
                    try {
                        Object task;
                        while ((task = queue.pending.poll()) != null) {
                            ((QueuedTask) task).run();
                        }
                    } finally {
                        queue.draining.set(false);
                    }
                }
                return;
            }
            case 27: {
                // Runs on the "valberel-perms" thread; only the request itself goes to the UI
                // thread. Request code 1000 is not one onRequestPermissionsResult acts on.
                MainActivity activity = (MainActivity) this.target;
                ArrayList<String> missing = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) missing.add("android.permission.POST_NOTIFICATIONS");
                missing.add("android.permission.RECORD_AUDIO");
                missing.add("android.permission.CAMERA");
                missing.removeIf(p -> ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED);
                if (missing.isEmpty()) return;
                String[] perms = missing.toArray(new String[0]);
                activity.runOnUiThread(() -> ActivityCompat.requestPermissions(activity, perms, 1000));
                return;
            }
            default:
                ((AppRegistry) this.target).invokeMethod("hangup", null);
                return;
        }
    }
}
