package unnamed;

/**
 * What LiveService's notification shows for the call in progress.
 */
public final class CallServiceState {
    public final String title;
    public final boolean cameraOn;
    public final boolean screenShared;

    public CallServiceState(String title, boolean cameraOn, boolean screenShared) {
        this.title = title;
        this.cameraOn = cameraOn;
        this.screenShared = screenShared;
    }
}
