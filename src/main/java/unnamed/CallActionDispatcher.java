package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valberel.valberel.ValberelApplication;

/**
 * Hands an incoming-call action ("open", "accept", "decline") to Dart as "callAction" on the
 * background channel, always on the main thread.
 */
public final class CallActionDispatcher {
    public static void dispatch(Activity activity, String action) {
        activity.runOnUiThread(() -> invoke(action));
    }

    public static void sendAction(Context context, String action) {
        new Handler(Looper.getMainLooper()).post(() -> invoke(action));
    }

    /**
     * Makes sure the engine and its background channel run, so Dart keeps receiving with the app
     * closed.
     */
    public static void refresh(Context context) {
        ((ValberelApplication) context.getApplicationContext()).getOrCreateEngine();
    }

    /**
     * Read when it runs; the channel is null only before the engine is built.
     */
    private static void invoke(String action) {
        AppRegistry channel = ValberelApplication.methodChannel;
        if (channel != null) {
            channel.invokeMethod("callAction", action);
        }
    }
}
