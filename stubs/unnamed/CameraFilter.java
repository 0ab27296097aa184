// Stand-in for CameraX's CameraFilter: keeps some of the cameras it is given.
package unnamed;

import java.util.List;

public interface CameraFilter {
    List filter(List cameras);
}
