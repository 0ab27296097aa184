// Stand-in for a CameraX internal (image analysis): the frame an analyser gets, with its info and the wrapped ImageProxy.
package unnamed;

public class AnalysisFrame {
    public FrameInfo imageInfo;
    public ImageFrameProxy proxy;

    public void close() {
    }
}
