// Stand-in for CameraX's Quality.
package unnamed;

public enum VideoQuality {
    HIGH, MEDIUM, LOW
}
