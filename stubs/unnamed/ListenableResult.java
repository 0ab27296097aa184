// Stand-in for Guava's ListenableFuture as CameraX hands it out: a result that runs listeners on an executor once done.
package unnamed;

import java.util.concurrent.Executor;

public interface ListenableResult {
    void addListener(Runnable listener, Executor executor);
}
