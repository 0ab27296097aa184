/*
 * Defers a call on a TaskHost: the host, the item and a kind code are captured now, and run later
 * calls one of the host's three dispatch methods with that item.
 */
package unnamed;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final TaskHost target;
    public final TaskItem argument;

    public TaskRunnable(TaskHost host, TaskItem item, int kind) {
        this.kind = kind;
        this.target = host;
        this.argument = item;
    }

    @Override
    public final void run() {
        TaskItem item = this.argument;
        TaskHost host = this.target;
        // Kind 0 goes to dispatchPrimary and 1 to dispatchSecondary; every other value, including
        // negative ones, falls to dispatchDefault.
        switch (this.kind) {
            case 0:
                host.dispatchPrimary(item);
                return;
            case 1:
                host.dispatchSecondary(item);
                return;
            default:
                host.dispatchDefault(item);
                return;
        }
    }
}
