// Stand-in for a library piece that only ChangeObserver names: a source with pending work that flush() sends on.
package unnamed;

public abstract class RefreshingSource {
    public Object pending;

    public abstract void flush();
}
