/*
 * Task sink that adds each task to a lock-free queue and then submits a drain task to the
 * executor. The draining flag starts false and reaches that drain task through this object.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskQueue implements TaskSink {
    public final ExecutorService executor;
    public final ConcurrentLinkedQueue pending;
    public final AtomicBoolean draining;

    public TaskQueue(ExecutorService executorService) {
        this.executor = executorService;
        this.pending = new ConcurrentLinkedQueue();
        this.draining = new AtomicBoolean(false);
    }

    @Override // unnamed.TaskSink
    public final void enqueue(QueuedTask task) {
        // The task is queued before the drain is scheduled, so the drain task can find it.
        this.pending.add(task);
        PermissionsTask runnable = new PermissionsTask(this, 8);
        this.executor.execute(runnable);
    }
}
