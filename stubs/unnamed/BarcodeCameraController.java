// Stand-in for the ML Kit barcode analyser's plumbing (mobile_scanner): the scanner's camera controller.
package unnamed;

import android.media.Image;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import java.util.concurrent.atomic.AtomicBoolean;

public class BarcodeCameraController {
    public DetectionSpeed detectionSpeed;
    public ErrorSink errorSink;
    public boolean throttled;
    public long timeoutMs;
    public boolean convertViaBitmap;
    public ImageConverter imageConverter;
    public BarcodeScanner scanner;
    public BoundCamera camera;

    public static void releaseFrame(AtomicBoolean released, ValueHolder bitmapHolder, AnalysisFrame frame) {
    }

    public interface ImageConverter {
        Object toInputImage(Image image, int rotationDegrees);
    }
}
