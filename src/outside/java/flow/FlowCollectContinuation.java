/*
 * Continuation that, when resumed, records the result, sets the top bit of label and re-runs the
 * owning SourceFlow's collect with itself.
 */
package flow;

import fq.ContinuationImpl;

import eq.CoroutineSingletons;

import kotlin.coroutines.Continuation;

public final class FlowCollectContinuation extends ContinuationImpl {

    public int label;
    public final SourceFlow owner;
    public Object result;

    public FlowCollectContinuation(SourceFlow sourceFlow, Continuation continuation) {
        super(continuation);
        this.owner = sourceFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        this.owner.collect(null, this);
        // COROUTINE_SUSPENDED is returned whatever collect produced.
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
