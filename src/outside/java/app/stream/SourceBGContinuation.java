/*
 * Holds resumption state for SourceNode.delay, including one saved long, and re-enters delay with
 * itself once resumed.
 */
package app.stream;

import continuations.ContinuationImpl;

public final class SourceBGContinuation extends ContinuationImpl {
    public long amount;
    public int label;
    public final SourceNode owner;
    public Object result;

    public SourceBGContinuation(final SourceNode owner, final ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit on label marks this call as a resume for the re-entered method.
        this.label |= Integer.MIN_VALUE;
        return owner.delay(0L, this);
    }
}
