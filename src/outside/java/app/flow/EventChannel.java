/*
 * Wraps a shared flow for broadcasting Event values, with a suspending emit and a non-suspending
 * tryEmit.
 */
package app.flow;

import channels.BufferOverflow;

import flow.FlowKt;
import flow.MutableSharedFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import intrinsics.CoroutineSingletons;

public final class EventChannel {
    public final MutableSharedFlow flow;

    public EventChannel() {
        final BufferOverflow suspend = BufferOverflow.SUSPEND;
        this.flow = FlowKt.newSharedFlow(0, 16, 1);
    }

    public final Object emit(final Event event, final Continuation continuation) {
        final Object emit = flow.emit(event, continuation);
        Object result;
        // Passes the suspension marker through so the caller suspends; otherwise reports
        // completion with Unit.
        if (emit == CoroutineSingletons.COROUTINE_SUSPENDED) {
            result = emit;
        }
        else {
            result = Unit.INSTANCE;
        }
        return result;
    }

    public final void tryEmit(final Event event) {
        // Does not wait for buffer space, and the boolean outcome is not returned.
        flow.tryEmit(event);
    }
}
