// Stand-in for the ML Kit barcode analyser's plumbing (mobile_scanner): handles the barcodes found in a frame.
package unnamed;

import com.google.mlkit.vision.common.InputImage;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanSuccessHandler {
    public ScanSuccessHandler(BarcodeCameraController controller, AnalysisFrame frame, InputImage inputImage, AtomicBoolean released, ValueHolder bitmapHolder) {
    }

    public void handle(Object message) {
    }
}
