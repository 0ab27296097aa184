/*
 * A resumable step for a SuspendOwner: on resume it stores the incoming result and hands itself
 * back to SuspendOwner.continueFrom.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final SuspendOwner owner;

    public ResumeContinuation(SuspendOwner owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label while leaving the lower bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return SuspendOwner.continueFrom(this.owner, this);
    }
}
