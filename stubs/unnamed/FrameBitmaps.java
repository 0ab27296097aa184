// Stand-in for the ML Kit barcode analyser's plumbing (mobile_scanner): converts a frame to a Bitmap.
package unnamed;

import android.graphics.Bitmap;

public final class FrameBitmaps {
    public static Bitmap toBitmap(AnalysisFrame frame) {
        return null;
    }
}
