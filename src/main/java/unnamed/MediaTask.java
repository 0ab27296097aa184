package unnamed;

/**
 * A background thread's work: call() does it and returns Unit; run() lets a Thread run it.
 */
public interface MediaTask extends Runnable {
    Object call();

    @Override
    default void run() {
        call();
    }
}
