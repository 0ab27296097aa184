// Stand-in for Flutter's BasicMessageChannel.Reply (Flutter's Android embedding): Dart's reply to a message.
package unnamed;

public interface ReplyCallback {
    void onMessageHandled(Object ack);
}
