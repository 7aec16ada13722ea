/*
 * A continuation that keeps the call owner and the pending request, stores each resumed result and
 * re-enters the owner's execute with itself.
 */
package app.coroutine2;

import app.continuation.ContinuationImpl;

import app.request.RequestData;

public final class SuspendCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public RequestData request;
    public final CallOwner owner;

    public SuspendCallContinuation(CallOwner owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label flags a resume rather than a fresh call.
        label |= Integer.MIN_VALUE;
        return owner.execute(null, this);
    }
}
