/*
 * A continuation that stores each resumed result and re-enters the response-body read, passing
 * itself along.
 */
package app.coroutine2;

import kotlin.coroutines.Continuation;

import adutils.CommonUtils;

import app.continuation.ContinuationImpl;

public final class HandleContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public CallOwner owner;

    public HandleContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this continuation as being resumed rather than
        // freshly created.
        label |= Integer.MIN_VALUE;
        return CommonUtils.readResponseBody(null, this);
    }
}
