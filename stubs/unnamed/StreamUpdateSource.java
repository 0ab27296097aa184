// Stand-in for a CameraX internal (video): the VideoCapture whose stream state is observed.
package unnamed;

public class StreamUpdateSource {
    public StateSource stateSource;

    public static class StateSource {
        public Object tagBundle;

        public void addObserver(StreamObserver observer) {
        }
    }
}
