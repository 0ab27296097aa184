package unnamed;

import java.util.Map;

/**
 * Kind 16 answers the camera read's map, or null when no source gave bytes, on the UI thread.
 */
public final class UiRunnable implements Runnable {
    public final int kind;
    public final MethodResult result;
    public final Map map;

    public UiRunnable(int kind, MethodResult result, Map map) {
        this.kind = kind;
        this.result = result;
        this.map = map;
    }

    @Override
    public final void run() {
        this.result.success(this.map);
    }
}
