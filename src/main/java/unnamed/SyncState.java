/*
 * Provides a single shared lock object for callers to synchronize on across threads.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class SyncState {
    public final Object lock = new Object();

    public SyncState() {
        new LinkedHashMap<>();
        new LinkedHashSet<>();
    }
}
