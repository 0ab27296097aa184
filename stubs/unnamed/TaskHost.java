// Stand-in for a library piece that only TaskRunnable names: the host that TaskRunnable dispatches to.
package unnamed;

public interface TaskHost {
    void dispatchPrimary(TaskItem item);

    void dispatchSecondary(TaskItem item);

    void dispatchDefault(TaskItem item);
}
