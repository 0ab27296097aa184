// Stand-in for a Gson internal: rethrows a failure with a message.
package unnamed;

public final class ExceptionUtils {
    public static void rethrow(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
