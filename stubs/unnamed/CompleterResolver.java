// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Resolver (used by CameraX): attaches the completer of a new future.
package unnamed;

public interface CompleterResolver {
    Object onRelease(FutureCompleter completer);
}
