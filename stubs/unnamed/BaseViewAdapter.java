// Stand-in for a library piece that only DefaultViewAdapter names: the base adapter.
package unnamed;

public class BaseViewAdapter {
    public final AdapterSource source;

    public BaseViewAdapter(AdapterSource source) {
        this.source = source;
    }
}
