// Stand-in for a library piece that only TaskQueue names: a sink of queued tasks.
package unnamed;

public interface TaskSink {
    void enqueue(QueuedTask task);
}
