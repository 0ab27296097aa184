// Stand-in for the ML Kit barcode analyser's plumbing (mobile_scanner): a task on the controller, selected by kind.
package unnamed;

public class ControllerTask implements Runnable {
    public ControllerTask(BarcodeCameraController controller, int kind) {
    }

    @Override
    public void run() {
    }
}
