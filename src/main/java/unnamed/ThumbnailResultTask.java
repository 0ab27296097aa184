package unnamed;

/**
 * Answers an extracted thumbnail on the UI thread as {thumb, duration}; thumb is null when no
 * frame could be read.
 */
public final class ThumbnailResultTask implements Runnable {
    public final MethodResult result;
    public final ValueHolder thumb;
    public final int durationSeconds;

    public ThumbnailResultTask(MethodResult result, ValueHolder thumb, int durationSeconds) {
        this.result = result;
        this.thumb = thumb;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public final void run() {
        this.result.success(MapBuilder.mapOf(
                new NamedValue("thumb", this.thumb.value),
                new NamedValue("duration", this.durationSeconds)));
    }
}
