// Stand-in for CameraX's CameraSelector: the cameras that pass every filter, in order.
package unnamed;

import java.util.LinkedHashSet;
import java.util.List;

public final class LensSelection {
    public final LinkedHashSet filters;

    public LensSelection(LinkedHashSet filters) {
        this.filters = filters;
    }

    public List filter(List cameras) {
        for (Object filter : filters) {
            cameras = ((CameraFilter) filter).filter(cameras);
        }
        return cameras;
    }
}
