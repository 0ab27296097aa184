// Stand-in for the ML Kit barcode analyser's plumbing (mobile_scanner): the callback that gets an error message.
package unnamed;

public interface ErrorSink {
    void onError(String message);
}
