// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer (used by CameraX): completes a future.
package unnamed;

public class FutureCompleter {
    public ListenableResult future;
}
