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
        ArrayList iterator = this.listeners;
        // Size is read once, so listeners added during dispatch are not called in this pass.
        int count = iterator.size();
        int index = 0;
        while (index < count) {
            Object element = iterator.get(index);
            index++;
            ((UpdateListener) element).dispatch(value);
        }
    }
}
