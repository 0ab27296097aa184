// Stand-in for a Gson internal: ReflectionHelper, describing a constructor in messages.
package unnamed;

import java.lang.reflect.Constructor;

public final class ReflectionUtils {
    public static String describeConstructor(Constructor constructor) {
        return constructor.toString();
    }
}
