/*
 * Fans each UpdateEvent out to every listener in the list, in list order; the list starts with one
 * ContextUpdateListener built from the constructor's context and configuration.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class CompositeListener implements UpdateListener {
    public final ArrayList listeners = new ArrayList<>();

    public CompositeListener(Context context, ListenerConfig configuration) {
        this.listeners.add(new ContextUpdateListener(context, configuration));
    }

    @Override
    public final void dispatch(UpdateEvent value) {
        // The size is read once, so listeners added during a pass are first called on the next
        // event; each element is cast, so it must be an UpdateListener.
        int count = this.listeners.size();
        int index = 0;
        while (index < count) {
            Object element = this.listeners.get(index);
            index++;
            ((UpdateListener) element).dispatch(value);
        }
    }
}
