/*
 * Holds resumption state for TargetNone.dispatchDelayRange and re-enters it with itself once
 * resumed.
 */
package app.stream;

import continuations.ContinuationImpl;

public final class SourceAContinuation extends ContinuationImpl {
    public int label;
    public final TargetNone owner;
    public Object result;

    public SourceAContinuation(final TargetNone owner, final ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of label so the re-entered method treats this call as a resume.
        this.label |= Integer.MIN_VALUE;
        return owner.dispatchDelayRange(0L, 0L, this);
    }
}
