// Stand-in for a library piece that only ServiceHolder names: the bundle of services.
package unnamed;

public interface ServiceBundle {
}
