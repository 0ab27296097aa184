// Stand-in for CameraX's MutableOptionsBundle: a builder's options.
package unnamed;

import java.util.HashMap;

public final class MutableOptions {
    public final HashMap values = new HashMap();

    public void put(OptionKey key, Object value) {
        values.put(key, value);
    }
}
