// Stand-in for a library piece that only SensorToggle names: the camera screen with its output sink and light sensor.
package unnamed;

public class CameraScreen {
    public OutputSink sink;
    public LightSensorWatcher sensor;
}
