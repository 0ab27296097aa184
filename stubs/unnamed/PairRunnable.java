// Stand-in for a CameraX internal: a runnable over two values, selected by kind.
package unnamed;

public class PairRunnable implements Runnable {
    public PairRunnable(int kind, Object first, Object second) {
    }

    @Override
    public void run() {
    }
}
