/*
 * Continuation for d_2.emit. Resuming it saves the result, sets the top bit of label and calls
 * emit again with this continuation as its state.
 */
package flow;

import fq.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SharedEmitContinuation extends ContinuationImpl {

    public final com.appodeal.ads.services.ua.d_2 owner;
    public int label;
    public Object result;

    public SharedEmitContinuation(com.appodeal.ads.services.ua.d_2 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
