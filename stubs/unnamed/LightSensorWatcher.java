// Stand-in for a library piece that only SensorToggle names: the light sensor listener, which reports through notifier.
package unnamed;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class LightSensorWatcher implements SensorEventListener {
    public SensorManager sensorManager;
    public boolean listening;
    public Boolean reportedState;
    public Boolean currentState;
    public Notifier notifier;

    public interface Notifier {
        void send(Object value, LightStateCallback callback);
    }
}
