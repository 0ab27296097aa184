// Stand-in for a CameraX internal: TagBundle, tags kept with a capture session.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class TagBundle {
    public final Map tags = new HashMap();
}
