// Stand-in for the ML Kit barcode analyser's plumbing (mobile_scanner): transforms a frame's Bitmap before scanning.
package unnamed;

import android.graphics.Bitmap;

public final class BitmapTransforms {
    public static Bitmap transform(Bitmap bitmap) {
        return null;
    }
}
