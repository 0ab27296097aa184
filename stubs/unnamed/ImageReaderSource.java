// Stand-in for a CameraX internal (imaging pipeline): the ImageReaderProxy an image is taken from.
package unnamed;

public interface ImageReaderSource {
    ImageFrameProxy acquireLatestImage();
}
