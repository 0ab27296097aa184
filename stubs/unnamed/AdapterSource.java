// Stand-in for a library piece that only DefaultViewAdapter names: an adapter's source.
package unnamed;

public interface AdapterSource {
}
