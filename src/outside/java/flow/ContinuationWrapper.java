/*
 * Continuation whose resumption stores the resumed value, flags the label and re-enters
 * FlowKt.collectSuspending with itself.
 */
package flow;

import fq.ContinuationImpl;

import eq.CoroutineSingletons;

public final class ContinuationWrapper extends ContinuationImpl {

    public int label;
    public Object result;
    public Object value;

    public ContinuationWrapper(ContinuationImpl continuationImpl) {
        super(continuationImpl);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        // The call's return value is discarded, and COROUTINE_SUSPENDED is always reported.
        FlowKt.collectSuspending(null, null, null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
