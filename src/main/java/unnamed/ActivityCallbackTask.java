package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.valberel.valberel.MainActivity;

/**
 * Kind 18 runs on the UI thread: opens the shared video URI in a viewer app and answers true.
 */
public final class ActivityCallbackTask implements Runnable {
    public final MainActivity activity;
    public final MethodResult result;
    public final Uri uri;
    public final int kind;

    public ActivityCallbackTask(MainActivity activity, MethodResult result, Uri uri, int kind) {
        this.activity = activity;
        this.result = result;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(this.uri, "video/*");
        // 1 grants the viewer read access to the content URI, and 268435456 is
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(1);
        intent.addFlags(268435456);
        this.activity.startActivity(intent);
        this.result.success(Boolean.TRUE);
    }
}
