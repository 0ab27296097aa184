// Stand-in for CameraX's OptionsBundle: a copy of a builder's options.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class OptionsSnapshot {
    public final Map values;

    public OptionsSnapshot(Map values) {
        this.values = values;
    }

    public static OptionsSnapshot copyOf(MutableOptions options) {
        return new OptionsSnapshot(new HashMap(options.values));
    }
}
