/*
 * Continuation for SubtitleFactoryBase.emit. Resuming it stores the value, sets label's top bit
 * and re-enters emit with this continuation.
 */
package flow;

import fq.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class MapEmitContinuation extends ContinuationImpl {

    public SubtitleFactoryBase collector;
    public int label;
    public final SubtitleFactoryBase owner;
    public Object value;

    public MapEmitContinuation(SubtitleFactoryBase subtitleFactoryBase, Continuation continuation) {
        super(continuation);
        this.owner = subtitleFactoryBase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        // The value passed to emit is null; the real value is carried in this continuation's
        // fields.
        return this.owner.emit(null, this);
    }
}
