// Stand-in for CameraX's ImageCapture (the camera device with CameraX): a photo is a real JPEG written to the
// given file, then the callback runs on the given executor.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileOutputStream;
import java.util.concurrent.Executor;

public final class PhotoCapture extends UseCase {
    /** Stand-in for CameraX's ImageCapture.OnImageSavedCallback. */
    public interface SavedCallback {
        void onImageSaved();

        void onError(Exception error);
    }

    public void takePicture(PhotoOutputOptions options, Executor executor, SavedCallback callback) {
        executor.execute(() -> {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(options.file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            callback.onImageSaved();
        });
    }
}
