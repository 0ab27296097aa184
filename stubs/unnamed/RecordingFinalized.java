// Stand-in for CameraX's VideoRecordEvent.Finalize: the recording's file is complete.
package unnamed;

import java.io.File;

public final class RecordingFinalized {
    public final File outputFile;

    public RecordingFinalized(File outputFile) {
        this.outputFile = outputFile;
    }
}
