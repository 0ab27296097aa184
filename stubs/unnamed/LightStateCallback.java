// Stand-in for a library piece that only SensorToggle names: the reply to one light state report.
package unnamed;

public final class LightStateCallback {
    public final LightSensorWatcher watcher;
    public final boolean state;

    public LightStateCallback(LightSensorWatcher watcher, boolean state) {
        this.watcher = watcher;
        this.state = state;
    }
}
