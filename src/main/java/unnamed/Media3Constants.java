/*
 * Holds shared static state: a set of logged keys and a tag string.
 */
package unnamed;

import java.util.HashSet;

public abstract class Media3Constants {
    public static final HashSet loggedKeys = new HashSet<>();
    public static String TAG = "media3.common";
}
