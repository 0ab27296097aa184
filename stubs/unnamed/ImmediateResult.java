// Stand-in for a CameraX internal: Futures.immediateFuture(null), a result that is already done.
package unnamed;

import java.util.concurrent.Executor;

public final class ImmediateResult implements ListenableResult {
    public static final ImmediateResult EMPTY = new ImmediateResult();

    @Override
    public void addListener(Runnable listener, Executor executor) {
        executor.execute(listener);
    }
}
