// Stand-in for a CameraX internal: the size and format of a reprocessing input.
package unnamed;

public class InputConfigData {
    public int width;
    public int height;
    public int format;
}
