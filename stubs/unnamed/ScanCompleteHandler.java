// Stand-in for the ML Kit barcode analyser's plumbing (mobile_scanner): runs when the scan of a frame is over.
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanCompleteHandler implements OnCompleteListener {
    public ScanCompleteHandler(AtomicBoolean released, ValueHolder bitmapHolder, AnalysisFrame frame) {
    }

    @Override
    public void onComplete(Task task) {
    }
}
