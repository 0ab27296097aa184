// Stand-in for the class whose suspend function ResumeContinuation resumes.
package unnamed;

public abstract class SuspendOwner {
    public static Object continueFrom(SuspendOwner owner, ResumeContinuation continuation) {
        return continuation.result;
    }
}
