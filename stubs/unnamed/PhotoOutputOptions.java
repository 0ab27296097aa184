// Stand-in for CameraX's ImageCapture.OutputFileOptions: the file a photo is saved to.
package unnamed;

import java.io.File;

public final class PhotoOutputOptions {
    public final File file;

    public PhotoOutputOptions(File file) {
        this.file = file;
    }
}
