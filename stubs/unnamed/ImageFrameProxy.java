// Stand-in for a CameraX internal (imaging pipeline): ImageProxy, a camera frame over a media Image.
package unnamed;

import android.media.Image;

public interface ImageFrameProxy {
    Image getImage();
}
