// Stand-in for CameraX's EncoderFactory.
package unnamed;

public final class EncoderChoice {
}
