package unnamed;

/**
 * Runs once its future is done; kind 21 starts the camera with the loaded provider
 * (TaskHandle.start answers the result).
 */
public final class DeferredTask implements Runnable {
    public final ListenableResult future;
    public final TaskHandle taskHandle;
    public final MethodResult result;
    public final int kind;

    public DeferredTask(ListenableResult future, TaskHandle taskHandle, MethodResult result, int kind) {
        this.future = future;
        this.taskHandle = taskHandle;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TaskHandle.start((ProviderFuture) this.future, this.taskHandle, this.result);
    }
}
