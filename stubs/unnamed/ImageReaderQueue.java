// Stand-in for a CameraX internal (imaging pipeline): a reader that counts and reads the images made available.
package unnamed;

public class ImageReaderQueue {
    public final Object lock = new Object();
    public int pendingImages;

    public void readImages(ImageReaderSource imageReader) {
    }
}
