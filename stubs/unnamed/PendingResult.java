// Stand-in for kotlinx-coroutines' CompletableDeferred: a result that is completed once.
package unnamed;

public interface PendingResult {
    boolean complete(Object value);
}
