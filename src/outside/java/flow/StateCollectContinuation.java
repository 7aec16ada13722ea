/*
 * Continuation for SafeFlow.collect. Resuming it records the result, sets label's top bit and
 * re-enters collect with this continuation, keeping collectors in fields.
 */
package flow;

import fq.ContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class StateCollectContinuation extends ContinuationImpl {

    public SafeFlow collector;
    public FlowCollector flowCollector;
    public int label;
    public final SafeFlow owner;
    public Object result;

    public StateCollectContinuation(SafeFlow safeFlow, Continuation continuation) {
        super(continuation);
        this.owner = safeFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
