// Stand-in for CameraX's VideoCapture.Defaults.
package unnamed;

public final class VideoCaptureDefaults {
}
