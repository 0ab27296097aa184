// Stand-in for Flutter's TextureRegistry.SurfaceLifecycle (Flutter's Android embedding).
package unnamed;

public enum SurfaceMode {
    manual
}
