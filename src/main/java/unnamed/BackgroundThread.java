package unnamed;

/**
 * A named thread running one background task.
 */
public final class BackgroundThread extends Thread {
    public BackgroundThread(Runnable task, String name) {
        super(task, name);
    }
}
