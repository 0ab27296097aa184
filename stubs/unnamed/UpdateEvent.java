// Stand-in for a library piece that only CompositeListener names: an update.
package unnamed;

public interface UpdateEvent {
}
