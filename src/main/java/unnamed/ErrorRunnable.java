package unnamed;

/**
 * Kind 2 answers a failed camera read on the UI thread with null, as a cancelled capture does.
 */
public final class ErrorRunnable implements Runnable {
    public final MethodResult result;
    public final int kind;

    public ErrorRunnable(MethodResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.result.success(null);
    }
}
