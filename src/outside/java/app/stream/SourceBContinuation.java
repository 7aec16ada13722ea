/*
 * Holds resumption state for TargetNone.dispatchDelay and re-enters it with itself once resumed.
 */
package app.stream;

import continuations.ContinuationImpl;

public final class SourceBContinuation extends ContinuationImpl {
    public int label;
    public final TargetNone owner;
    public Object result;

    public SourceBContinuation(final TargetNone owner, final ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of label so the re-entered method treats this call as a resume.
        this.label |= Integer.MIN_VALUE;
        return owner.dispatchDelay(0L, this);
    }
}
