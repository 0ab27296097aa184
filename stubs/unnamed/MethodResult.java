// Stand-in for Flutter's MethodChannel.Result (Flutter's Android embedding): the reply to one call.
package unnamed;

public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
