/*
 * Holds the resume state of Sampler.sample: a sampler, a coroutine context, the last result and a
 * label. On resume it stores the result, marks the label and calls sample again with a null
 * argument and itself.
 */
package app.imaging;

import app.coroutines.ContinuationImpl;

import kotlin.coroutines.CoroutineContext;

public final class StateContinuation extends ContinuationImpl {
    public Sampler sampler;
    public CoroutineContext context;
    public Object result;
    public int label;
    public final Sampler owner;

    public StateContinuation(Sampler owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the owner that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.sample(null, this);
    }
}
