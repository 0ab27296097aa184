// Stand-in for the ML Kit barcode analyser's plumbing (mobile_scanner): the view that holds the scanner's controller.
package unnamed;

public class ScannerView {
    public BarcodeCameraController controller;
}
