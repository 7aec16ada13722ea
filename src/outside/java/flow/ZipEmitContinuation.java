/*
 * Continuation for ZipFlow.emit. Resuming it stores the result, sets the top bit of label and
 * calls emit again with itself, returning emit's result.
 */
package flow;

import fq.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ZipEmitContinuation extends ContinuationImpl {

    public ZipFlow collector;
    public int label;
    public final ZipFlow owner;
    public Object result;
    public Object value;

    public ZipEmitContinuation(ZipFlow zipFlow, Continuation continuation) {
        super(continuation);
        this.owner = zipFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
