// Stand-in for Flutter's FlutterLoader (Flutter's Android embedding): initialized once an engine exists.
package unnamed;

public final class FlutterLoader {
    public boolean initialized;
    public final Settings settings = new Settings();

    /** Stand-in for Flutter's FlutterApplicationInfo: where the Dart bundle lies. */
    public static final class Settings {
        public String appBundlePath = "flutter_assets";
    }
}
