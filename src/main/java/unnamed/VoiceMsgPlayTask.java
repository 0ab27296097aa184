package unnamed;

import android.media.AudioTrack;

import com.valberel.valberel.MainActivity;

import kotlin.Unit;

public final class VoiceMsgPlayTask implements MediaTask {
    public final MainActivity activity;
    public final byte[] bytes;
    public final AudioTrack track;
    public final MethodResult result;
    public final int kind;

    /**
     * Kind 2 writes bytes to track on the playback thread; kind 1 answers result true and kind 0
     * false, on the main thread.
     */
    public VoiceMsgPlayTask(MainActivity activity, byte[] bytes, AudioTrack track, MethodResult result, int kind) {
        this.activity = activity;
        this.bytes = bytes;
        this.track = track;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 2: {
                MainActivity activity = this.activity;
                byte[] bytes = this.bytes;
                int offset = 0;
                try {
                    // Blocking writes of one frame each, so stopVoiceMsgPlayback (which clears
                    // voiceMsgPlaying) is seen within a chunk. A negative count is an error code.
                    while (activity.voiceMsgPlaying && offset < bytes.length) {
                        int written = this.track.write(bytes, offset, Math.min(activity.frameBytes, bytes.length - offset));
                        if (written < 0) {
                            break;
                        }
                        offset += written;
                    }
                } catch (Exception ignored) {
                }
                // True only when every byte was written. The playback ends here; the track is
                // left playing so the queued tail is heard, until the next stopVoiceMsgPlayback.
                activity.voiceMsgPlaying = false;
                activity.runOnUiThread(new VoiceMsgPlayTask(activity, null, null, this.result, offset == bytes.length ? 1 : 0));
                break;
            }
            default:
                this.result.success(this.kind == 1);
                break;
        }
        return Unit.INSTANCE;
    }
}
