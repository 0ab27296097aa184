// Stand-in for a library piece that only Filter names: the frame a Filter accepts or not.
package unnamed;

public interface Frame {
}
