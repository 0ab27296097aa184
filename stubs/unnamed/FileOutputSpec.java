// Stand-in for CameraX's FileOutputOptions: the file a recording is written to.
package unnamed;

import java.io.File;

public final class FileOutputSpec {
    public final File file;

    public FileOutputSpec(File file) {
        this.file = file;
    }
}
