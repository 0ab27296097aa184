/*
 * Opens a video URI in whatever app handles ACTION_VIEW and answers the caller. It answers true as
 * soon as startActivity returns, not once a viewer shows the video.
 */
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
        // Lets the viewer read the content URI without holding a permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Gives the viewer its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
        this.result.success(Boolean.TRUE);
    }
}
