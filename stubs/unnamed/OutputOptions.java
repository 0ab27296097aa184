// Stand-in for CameraX's ImageOutputConfig options.
package unnamed;

public interface OutputOptions {
    /**
     * These keys hold only a name, unlike CameraX, whose options also record their value class.
     */
    OptionKey TARGET_ROTATION = new OptionKey("camerax.core.imageOutput.targetRotation");
    OptionKey APP_ROTATION = new OptionKey("camerax.core.imageOutput.appTargetRotation");
}
