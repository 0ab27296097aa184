// Stand-in for a library piece that only ServiceHolder names: the hub whose listeners are registered with a dispatcher.
package unnamed;

public final class ServiceHub {
    public static final ServiceHub INSTANCE = new ServiceHub();
    public Listeners listeners;

    public interface Listeners {
        void register(Dispatcher dispatcher, InitCallback callback);
    }
}
