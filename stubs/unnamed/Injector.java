// Stand-in for Flutter's FlutterInjector (Flutter's Android embedding): holds the process's FlutterLoader.
package unnamed;

public final class Injector {
    private static final Injector INSTANCE = new Injector();
    public final FlutterLoader flutterLoader = new FlutterLoader();

    public static Injector instance() {
        return INSTANCE;
    }
}
