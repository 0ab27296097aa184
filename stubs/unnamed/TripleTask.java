// Stand-in for a CameraX internal: a task over three values, selected by kind.
package unnamed;

public class TripleTask implements Runnable {
    public TripleTask(Object first, Object second, Object third, int kind) {
    }

    @Override
    public void run() {
    }
}
