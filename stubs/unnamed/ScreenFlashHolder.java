// Stand-in for a CameraX internal: the screen flash wrapper with its pending listener.
package unnamed;

public class ScreenFlashHolder {
    public final Object lock = new Object();
    public Object pendingListener;

    public void completePending() {
    }
}
