// Stand-in for Flutter's KeyEventChannel.EventResponseHandler (Flutter's Android embedding): whether Dart handled a key event.
package unnamed;

public interface KeyEventReply {
    void complete(boolean handled);
}
