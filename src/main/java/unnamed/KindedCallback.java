/*
 * Receives the outcome of saving a photo to a file and turns a saved file into the map replied to
 * Dart. Both outcomes go through the task holder's mainHandler, so the MethodResult is answered on
 * that handler's thread.
 */
package unnamed;

import java.io.File;
import java.util.Map;

import kotlin.io.FilesKt;

/**
 * Kind 28 answers a saved photo on the main thread as {type:"image", name, bytes} and deletes its
 * file; a failed capture or read answers PHOTO_ERROR.
 */
public final class KindedCallback implements PhotoCapture.SavedCallback {
    public final File file;
    public final TaskHandle taskHandle;
    public final MethodResult result;
    public final int kind;

    public KindedCallback(File file, TaskHandle taskHandle, MethodResult result, int kind) {
        this.file = file;
        this.taskHandle = taskHandle;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void onImageSaved() {
        try {
            byte[] bytes = FilesKt.readBytes(this.file);
            // The file is deleted once read, before the reply is posted; whether delete succeeds
            // is ignored.
            this.file.delete();
            Map map = MapBuilder.mapOf(
                    new NamedValue("type", "image"),
                    new NamedValue("name", this.file.getName()),
                    new NamedValue("bytes", bytes));
            this.taskHandle.mainHandler.post(() -> this.result.success(map));
        } catch (Exception e) {
            // A read failure is reported the same way as a failed capture.
            onError(e);
        }
    }

    @Override
    public final void onError(Exception error) {
        // The message comes from the exception, and details are always null.
        this.taskHandle.mainHandler.post(() -> this.result.error("PHOTO_ERROR", error.getMessage(), null));
    }
}
