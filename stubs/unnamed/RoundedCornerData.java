// Stand-in for a library data class (camera helpers): a display's rounded corner.
package unnamed;

import android.graphics.Point;

public class RoundedCornerData {
    public RoundedCornerData(int position, int radius, Point center) {
    }
}
