package unnamed;

import android.media.AudioRecord;

import com.valberel.valberel.MainActivity;

import kotlin.Unit;

public final class RecordTask implements MediaTask {
    public final int kind;
    public final MainActivity activity;
    public final AudioRecord audioRecord;
    public final byte[] frame;

    /**
     * Kind 4 is the record thread's loop over audioRecord.
     */
    public RecordTask(int kind, MainActivity activity, AudioRecord audioRecord) {
        this.kind = kind;
        this.activity = activity;
        this.audioRecord = audioRecord;
        this.frame = null;
    }

    /**
     * Kind 0 hands one captured frame to the mic_stream sink; it runs on the main thread.
     */
    public RecordTask(byte[] frame) {
        this.kind = 0;
        this.activity = null;
        this.audioRecord = null;
        this.frame = frame;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 4: {
                MainActivity activity = this.activity;
                // Runs until stopRecording clears the flag. Each full frame of frameBytes (640
                // bytes, 20 ms) goes to Dart; a short read, as when the recorder is stopped, is
                // dropped.
                while (activity.recording) {
                    byte[] buffer = new byte[activity.frameBytes];
                    int read = this.audioRecord.read(buffer, 0, buffer.length);
                    // A negative count is an error code: the recording ends.
                    if (read < 0) {
                        activity.stopRecording();
                        break;
                    }
                    if (read == buffer.length) {
                        activity.runOnUiThread(new RecordTask(buffer));
                    }
                }
                break;
            }
            default: {
                // The sink is read here, so a frame posted before a cancel is dropped.
                EventChannel.EventSink sink = MicStreamHandler.sink;
                if (sink != null) {
                    sink.success(this.frame);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
