// Stand-in for the ML Kit barcode analyser's plumbing (mobile_scanner): thrown when no camera is bound.
package unnamed;

public class NoCameraException extends Exception {
}
