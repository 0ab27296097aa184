// Stand-in for Flutter's MethodChannel.MethodCallHandler (Flutter's Android embedding).
package unnamed;

public interface ChannelCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
