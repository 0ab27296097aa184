// Stand-in for Flutter's FlutterActivity (Flutter's Android embedding): an Activity that runs on a Flutter engine.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class HostActivity extends Activity {
    /** The key of the engine in EngineCache that this activity runs on; null for none. */
    public String getCachedEngineId() {
        return null;
    }

    /** Called once the engine is attached, for the app to register its channels. */
    public void configureFlutterEngine(CachedEngine engine) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CachedEngine engine = EngineCache.getInstance().engines.get(getCachedEngineId());
        if (engine == null) {
            engine = new CachedEngine(this);
        }
        configureFlutterEngine(engine);
    }
}
