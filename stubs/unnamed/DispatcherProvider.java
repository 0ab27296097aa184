// Stand-in for kotlinx-coroutines' Dispatchers.
package unnamed;

public abstract class DispatcherProvider {
    /**
     * Empty; it dispatches nothing.
     */
    public static final Dispatcher MAIN = new Dispatcher() {
    };

    public static Dispatcher main() {
        return MAIN;
    }
}
