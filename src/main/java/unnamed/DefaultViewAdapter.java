/*
 * A concrete ViewAdapterContract that only passes its source up to BaseViewAdapter.
 */
package unnamed;

public final class DefaultViewAdapter extends BaseViewAdapter implements ViewAdapterContract {
    public DefaultViewAdapter(AdapterSource source) {
        super(source);
    }
}
