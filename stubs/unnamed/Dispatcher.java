// Stand-in for kotlinx-coroutines' CoroutineDispatcher.
package unnamed;

public interface Dispatcher {
}
