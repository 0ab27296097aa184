// Stand-in for a library piece that only DefaultViewAdapter names: the adapter interface.
package unnamed;

public interface ViewAdapterContract {
}
