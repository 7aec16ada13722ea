/*
 * Holds resumption state for SourceNode.delayRange, including two saved long values, and re-enters
 * it with itself once resumed.
 */
package app.stream;

import continuations.ContinuationImpl;

public final class SourceGContinuation extends ContinuationImpl {
    public int label;
    public final SourceNode owner;
    public Object result;
    public long firstValue;
    public long secondValue;

    public SourceGContinuation(final SourceNode owner, final ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit on label tells delayRange to resume from saved state rather than start
        // anew.
        this.label |= Integer.MIN_VALUE;
        return owner.delayRange(0L, 0L, this);
    }
}
