// Stand-in for the ML Kit barcode analyser's plumbing (mobile_scanner): handles a failed scan of a frame.
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanFailureHandler implements OnFailureListener {
    public ScanFailureHandler(BarcodeCameraController controller, AtomicBoolean released, ValueHolder bitmapHolder, AnalysisFrame frame) {
    }

    @Override
    public void onFailure(Exception exception) {
    }
}
