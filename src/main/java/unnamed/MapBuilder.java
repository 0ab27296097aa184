package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a map from (key, value) pairs, keeping their order; a later pair replaces an earlier one
 * with the same key.
 */
public final class MapBuilder {
    public static Map mapOf(NamedValue... entries) {
        LinkedHashMap map = new LinkedHashMap(entries.length * 2);
        for (NamedValue entry : entries) {
            map.put(entry.first, entry.second);
        }
        return map;
    }

    public static Map build(NamedValue... entries) {
        return mapOf(entries);
    }
}
