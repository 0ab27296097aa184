// Stand-in for a CameraX internal (imaging pipeline): ImageReaderProxy.OnImageAvailableListener.
package unnamed;

public interface ImageAvailableListener {
    void onImageAvailable(ImageReaderSource imageReader);
}
