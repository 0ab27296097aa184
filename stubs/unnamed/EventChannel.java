// Stand-in for Flutter's EventChannel (Flutter's Android embedding): a named stream toward Dart.
package unnamed;

public final class EventChannel {
    public final DartMessenger messenger;
    public final String name;

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public EventChannel(DartMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * The handler is kept for DartMessenger.listen, while Flutter registers a binary message
     * handler instead.
     */
    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) messenger.streamHandlers.remove(name);
        else messenger.streamHandlers.put(name, handler);
    }
}
