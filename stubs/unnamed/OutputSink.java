// Stand-in for a library piece that only SensorToggle names: the camera screen's output sink.
package unnamed;

public interface OutputSink {
    boolean accepts(int value);

    void refresh();
}
