/*
 * Continuation for t_2.emit. Resuming it stores the result, sets label's top bit and re-enters
 * emit, passing through emit's return value.
 */
package flow;

import androidx.room.t_2;

import fq.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class RoomEmitContinuation extends ContinuationImpl {

    public int label;
    public final t_2 owner;
    public Object result;

    public RoomEmitContinuation(t_2 owner, Continuation continuation) {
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
