// Stand-in for kotlin-stdlib's coroutine ContinuationImpl.
package unnamed;

/**
 * Unlike Kotlin's, this has no resumeWith.
 */
public abstract class ContinuationBase {
    public final ContinuationBase completion;

    public ContinuationBase(ContinuationBase completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);
}
