// Stand-in for Flutter's DartExecutor.DartEntrypoint (Flutter's Android embedding): a bundle path and a Dart function.
package unnamed;

public final class DartEntrypoint {
    public final String pathToBundle;
    public final String functionName;

    public DartEntrypoint(String pathToBundle, String functionName) {
        this.pathToBundle = pathToBundle;
        this.functionName = functionName;
    }
}
