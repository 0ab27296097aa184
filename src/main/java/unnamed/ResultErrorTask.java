package unnamed;

/**
 * Answers a failed video task on the UI thread: kind 0 (writing the video for playback) answers
 * false, kind 1 (the thumbnail) answers null.
 */
public final class ResultErrorTask implements Runnable {
    public final MethodResult result;
    public final int kind;

    public ResultErrorTask(MethodResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.result.success(this.kind == 0 ? Boolean.FALSE : null);
    }
}
