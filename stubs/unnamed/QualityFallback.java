// Stand-in for CameraX's FallbackStrategy.
package unnamed;

public enum QualityFallback {
    NEAREST
}
