// Stand-in for a CameraX internal (image analysis): ImageInfo, the rotation of a frame.
package unnamed;

public interface FrameInfo {
    int getRotationDegrees();
}
