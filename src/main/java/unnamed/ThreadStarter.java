package unnamed;

public final class ThreadStarter {
    /**
     * Starts a thread named name running task and returns it, so callers can join or interrupt it.
     */
    public static BackgroundThread start(String name, Runnable task) {
        BackgroundThread thread = new BackgroundThread(task, name);
        thread.start();
        return thread;
    }
}
