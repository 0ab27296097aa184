// Stand-in for the ML Kit barcode analyser's plumbing (mobile_scanner): how often frames are scanned.
package unnamed;

public enum DetectionSpeed {
    NORMAL
}
