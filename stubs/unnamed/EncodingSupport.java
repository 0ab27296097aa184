// Stand-in for Firebase encoders' helpers: a field's properties and the unsupported-value error.
package unnamed;

import java.util.Collections;
import java.util.Map;

public abstract class EncodingSupport {
    public static Map describeField(Class type, Object property) {
        return Collections.singletonMap(type, property);
    }

    public static RuntimeException unsupportedValue(Object value) {
        return new IllegalArgumentException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
