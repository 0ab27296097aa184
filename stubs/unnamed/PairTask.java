// Stand-in for a CameraX internal: a task over two values, selected by kind.
package unnamed;

public class PairTask implements Runnable {
    public PairTask(int kind, Object first, Object second) {
    }

    @Override
    public void run() {
    }
}
