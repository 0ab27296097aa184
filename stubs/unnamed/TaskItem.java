// Stand-in for a library piece that only TaskRunnable names: the item handed to a TaskHost.
package unnamed;

public interface TaskItem {
}
