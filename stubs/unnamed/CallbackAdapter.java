// Stand-in for a Kotlin lambda of CameraX's coroutine glue: a function of one value, selected by kind.
package unnamed;

public class CallbackAdapter {
    public CallbackAdapter(Object target, int kind) {
    }

    public Object invoke(Object input) {
        return null;
    }
}
