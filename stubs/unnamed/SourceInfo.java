// Stand-in for a CameraX internal (video): VideoOutput.SourceInfo, what a video stream comes from.
package unnamed;

public class SourceInfo {
}
