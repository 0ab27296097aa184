// Stand-in for a library piece that only CompositeListener names: a listener's configuration.
package unnamed;

public interface ListenerConfig {
}
