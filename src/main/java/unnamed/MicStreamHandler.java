package unnamed;

/**
 * The mic_stream event channel's handler: holds Dart's sink while Dart listens, and RecordTask
 * sends the captured frames to it.
 */
public final class MicStreamHandler implements EventChannel.StreamHandler {
    public static volatile EventChannel.EventSink sink;
    public final int kind;

    public MicStreamHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        sink = events;
    }

    // Frames captured after a cancel are dropped.
    @Override
    public final void onCancel(Object arguments) {
        sink = null;
    }
}
