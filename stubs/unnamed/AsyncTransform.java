// Stand-in for a CameraX internal: AsyncFunction, which maps a value to a future.
package unnamed;

public interface AsyncTransform {
    ListenableResult apply(Object input);
}
