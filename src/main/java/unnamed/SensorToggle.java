/*
 * Callback for a camera screen that behaves according to mode. Mode 0 takes an integer and
 * refreshes the screen's output sink when the sink accepts that value. Any other mode takes a
 * camera state snapshot: OPEN registers the light-sensor listener if it is not already listening
 * and re-sends the current light state, OPENING does nothing, and every other state unregisters
 * the listener. Both modes return Unit.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SensorToggle implements Function1 {
    public final int mode;
    public final CameraScreen screen;

    public SensorToggle(CameraScreen screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                int intValue = (Integer) obj;
                // A missing sink, or one that rejects the value, leaves everything unchanged.
                OutputSink sink = this.screen.sink;
                if (sink != null && sink.accepts(intValue)) {
                    sink.refresh();
                }
                return Unit.INSTANCE;
            default:
                CameraStateSnapshot state = (CameraStateSnapshot) obj;
                CameraScreen owner = this.screen;
                CameraStateType type = state.type;
                switch (type) {
                    case OPEN:
                        LightSensorWatcher watcher = owner.sensor;
                        if (watcher != null) {
                            SensorManager sensorManager = watcher.sensorManager;
                            // Registration is tried only while listening is false, and only when a
                            // light sensor exists.
                            if (!watcher.listening && sensorManager != null) {
                                Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                                if (defaultSensor != null) {
                                    // listening records whether registration succeeded.
                                    watcher.listening = sensorManager.registerListener(watcher, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL);
                                }
                            }
                            // Clearing reportedState first means the equality check below never
                            // matches a non-null current value, so every OPEN re-sends the last
                            // known state.
                            watcher.reportedState = null;
                            Boolean current = watcher.currentState;
                            // With no current state, nothing is sent.
                            if (current != null) {
                                boolean booleanValue = current.booleanValue();
                                Boolean reported = watcher.reportedState;
                                if (current.equals(reported)) {
                                    break;
                                } else {
                                    watcher.reportedState = current;
                                    watcher.notifier.send(current, new LightStateCallback(watcher, booleanValue));
                                    break;
                                }
                            }
                        }
                        break;
                    case OPENING:
                        break;
                    // Any state other than OPEN and OPENING stops the sensor. The listening flag
                    // is cleared even when the manager is null, so a later OPEN can register
                    // again.
                    default:
                        LightSensorWatcher closingWatcher = owner.sensor;
                        if (closingWatcher != null && closingWatcher.listening) {
                            SensorManager closingManager = closingWatcher.sensorManager;
                            if (closingManager != null) {
                                closingManager.unregisterListener(closingWatcher);
                            }
                            closingWatcher.listening = false;
                            break;
                        }
                        break;
                }
                return Unit.INSTANCE;
        }
    }
}
