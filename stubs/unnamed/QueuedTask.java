// Stand-in for a library piece that only TaskQueue names: a queued task, which the drain runs.
package unnamed;

public interface QueuedTask extends Runnable {
}
