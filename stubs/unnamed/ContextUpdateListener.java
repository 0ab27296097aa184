// Stand-in for a library piece that only CompositeListener names: a listener of updates bound to a Context.
package unnamed;

import android.content.Context;

public class ContextUpdateListener implements UpdateListener {
    public final Context context;
    public final ListenerConfig config;

    public ContextUpdateListener(Context context, ListenerConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public void dispatch(UpdateEvent value) {
    }
}
