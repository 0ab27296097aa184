/*
 * Global access point for a ServiceBundle held in a volatile static field, so a value set on one
 * thread is visible to others. Loading the class registers an init callback with the service hub
 * on the main dispatcher.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class ServiceHolder {
  public static volatile ServiceBundle all;

  /**
   * Throws Kotlin's uninitialized-property exception until all has been set. The trailing throw
   * null is never reached.
   */
  public static final ServiceBundle get() {
    ServiceBundle bundle = all;
    if (bundle != null) {
      return bundle;
    }
    Intrinsics.throwUninitializedPropertyAccessException("all");
    throw null;
  }

  static {
    ServiceHub hub = ServiceHub.INSTANCE;
    Dispatcher dispatcher = DispatcherProvider.main();
    ServiceInit init = new ServiceInit(2);
    hub.listeners.register(dispatcher, new InitCallback(init, 1));
  }
}
