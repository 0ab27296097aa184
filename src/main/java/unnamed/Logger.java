/*
 * Writes warnings and errors to the Android log under the tag "Valberel".
 */
package unnamed;

import android.util.Log;

public final class Logger {
    public static void warn(String message) {
        Log.w("Valberel", message);
    }

    public static void error(String message) {
        Log.e("Valberel", message);
    }
}
