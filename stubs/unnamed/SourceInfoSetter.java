// Stand-in for a CameraX internal (video): takes the SourceInfo of a video stream.
package unnamed;

public interface SourceInfoSetter {
    void setSource(SourceInfo sourceInfo);
}
