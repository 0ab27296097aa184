// Stand-in for androidx.concurrent's CallbackToFutureAdapter.getFuture (used by CameraX): a future the resolver completes.
package unnamed;

public final class CompleterFutures {
    public static ListenableResult create(CompleterResolver resolver) {
        FutureCompleter completer = new FutureCompleter();
        resolver.onRelease(completer);
        return completer.future;
    }
}
