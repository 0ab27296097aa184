// Stand-in for CameraX's FileOutputOptions.Builder.
package unnamed;

import java.io.File;

/**
 * There is no file-size limit setter.
 */
public final class FileOutputBuilder {
    public final File file;

    public FileOutputBuilder(File file) {
        this.file = file;
    }

    public FileOutputSpec build() {
        return new FileOutputSpec(file);
    }
}
