package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Thumbnails by key, in access order (with accessOrder true); once more than 32 are held the
 * least recently used one is dropped.
 */
public final class LruThumbCache extends LinkedHashMap {
    public LruThumbCache(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        return size() > 32;
    }
}
