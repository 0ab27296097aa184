// Stand-in for Flutter's DartExecutor (Flutter's Android embedding): the messenger to Dart and the entrypoint it runs.
package unnamed;

import java.util.List;

public final class Engine {
    public final DartMessenger messenger = new DartMessenger();
    /** The Dart entrypoint run on this engine; null until executeDartEntrypoint. */
    public DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint entrypoint, List<String> args) {
        this.entrypoint = entrypoint;
    }
}
