/*
 * Continuation for EmitFlow.emit. Resuming it stores the result, sets the top bit of label and
 * calls emit again with this continuation, returning whatever emit returns.
 */
package flow;

import fq.ContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class FlowEmitContinuation extends ContinuationImpl {

    public int label;
    /**
     * The flow whose emit is re-entered; collector and value slots hold state across suspensions.
     */
    public final EmitFlow owner;
    public FlowCollector flowCollector;
    public Object result;
    public Object value;

    public FlowEmitContinuation(EmitFlow emitFlow, Continuation continuation) {
        super(continuation);
        this.owner = emitFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
