// Stand-in for a CameraX internal (video): observes a stream's state until the update is done.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public class StreamObserver {
    public StreamObserver(AtomicBoolean done, FutureCompleter completer, StreamUpdateSource source) {
    }
}
