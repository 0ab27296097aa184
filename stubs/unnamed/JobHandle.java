// Stand-in for kotlinx-coroutines' Job.
package unnamed;

public interface JobHandle {
    void invokeOnCompletion(CallbackAdapter handler);
}
