// Stand-in for CameraX's PendingRecording (the camera device with CameraX): a recording to a file, started with a listener.
package unnamed;

import android.content.Context;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class RecordingRequest {
    public final Context context;
    public final VideoRecorder recorder;
    public final FileOutputSpec output;
    public boolean audioEnabled;

    public RecordingRequest(Context context, VideoRecorder recorder, FileOutputSpec output) {
        this.context = context;
        this.recorder = recorder;
        this.output = output;
    }

    public ActiveRecording start(Executor executor, Consumer listener) {
        return new ActiveRecording(output.file, executor, listener);
    }
}
