package unnamed;

import androidx.core.util.Consumer;

import java.io.File;

import kotlin.io.FilesKt;

/**
 * Kind 1 listens to a recording: once it is finalized, clears pendingResult, activeRecording and
 * outputFile, and answers the pending stop with {type:"video", name, bytes}, deleting the file
 * (or VIDEO_ERROR if it can't be read). With no stop pending (the camera was released) nothing is
 * answered.
 */
public final class KindedListener implements Consumer {
    public final TaskHandle taskHandle;
    public final int kind;

    public KindedListener(TaskHandle taskHandle, int kind) {
        this.taskHandle = taskHandle;
        this.kind = kind;
    }

    @Override
    public final void accept(Object event) {
        if (!(event instanceof RecordingFinalized)) {
            return;
        }
        TaskHandle handle = this.taskHandle;
        MethodResult result = handle.pendingResult;
        File file = handle.outputFile;
        handle.pendingResult = null;
        handle.activeRecording = null;
        handle.outputFile = null;
        if (result == null) {
            return;
        }
        try {
            byte[] bytes = FilesKt.readBytes(file);
            file.delete();
            result.success(MapBuilder.mapOf(
                    new NamedValue("type", "video"),
                    new NamedValue("name", file.getName()),
                    new NamedValue("bytes", bytes)));
        } catch (Exception e) {
            result.error("VIDEO_ERROR", e.getMessage(), null);
        }
    }
}
