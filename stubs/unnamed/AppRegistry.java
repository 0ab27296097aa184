// Stand-in for Flutter's MethodChannel (Flutter's Android embedding): a named channel on a messenger.
package unnamed;

public final class AppRegistry {
    public final DartMessenger messenger;
    public final String name;

    public AppRegistry(DartMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(ChannelCallHandler handler) {
        if (handler == null) messenger.handlers.remove(name);
        else messenger.handlers.put(name, handler);
    }

    /** Invokes method on the Dart side; with no Dart runtime the call is kept for it to read. */
    public void invokeMethod(String method, Object arguments) {
        messenger.toDart.add(new Object[]{name, new MethodCall(method, arguments)});
    }
}
