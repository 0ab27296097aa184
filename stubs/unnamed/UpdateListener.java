// Stand-in for a library piece that only CompositeListener names: a listener of updates.
package unnamed;

public interface UpdateListener {
    void dispatch(UpdateEvent value);
}
