// Stand-in for Flutter's FlutterEngineCache (Flutter's Android embedding): engines kept by id.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EngineCache {
    private static final EngineCache INSTANCE = new EngineCache();
    public final Map<String, CachedEngine> engines = new HashMap<>();

    public static EngineCache getInstance() {
        return INSTANCE;
    }
}
