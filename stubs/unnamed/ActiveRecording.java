// Stand-in for CameraX's Recording (the camera device with CameraX): writes its file when it starts and, when
// closed, reports finalize to the listener on its executor.
package unnamed;

import androidx.core.util.Consumer;

import java.io.File;
import java.util.concurrent.Executor;

import kotlin.io.FilesKt;

public final class ActiveRecording {
    /** An MP4 'ftyp' box: what the file holds with no frames recorded. */
    static final byte[] HEADER = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2'};
    public final File file;
    public final Executor executor;
    public final Consumer listener;
    public boolean closed;

    public ActiveRecording(File file, Executor executor, Consumer listener) {
        this.file = file;
        this.executor = executor;
        this.listener = listener;
        FilesKt.writeBytes(file, HEADER);
    }

    /** A second close does nothing. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        executor.execute(() -> listener.accept(new RecordingFinalized(file)));
    }
}
