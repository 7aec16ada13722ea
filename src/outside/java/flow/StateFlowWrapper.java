/*
 * Exposes a StateFlowSource as a read-only StateFlow, forwarding value reads and collection to it.
 * Fusion returns this same flow for the buffer settings a state flow already satisfies, and builds
 * a new fused flow otherwise.
 */
package flow;

import ads.sdk.SuspendTask;

import dr.BufferOverflow;

import fr.Fuseable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class StateFlowWrapper implements StateFlow, PlatformTarget, Fuseable {
    public final StateFlow delegate;

    public StateFlowWrapper(StateFlowSource stateFlowSource, SuspendTask suspendTask) {
        this.delegate = stateFlowSource;
    }

    @Override // fr.Fuseable
    public final Flow fuse(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        // Buffer sizes 0, 1 and -2 may keep this flow; any other size, such as 2 or -1, always
        // fuses.
        if ((i < 0 || i >= 2) && i != -2) {
            return FlowKt.fuseFlow(this, coroutineContext, i, bufferOverflow);
        }
        // For example, i = 0 with DROP_OLDEST returns this, while i = 0 with SUSPEND still fuses.
        if (bufferOverflow == BufferOverflow.DROP_OLDEST) {
            return this;
        }
        return FlowKt.fuseFlow(this, coroutineContext, i, bufferOverflow);
    }

    @Override // kotlinx.coroutines.flow.StateFlow
    public final Object getValue() {
        return this.delegate.getValue();
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        return this.delegate.collect(flowCollector, continuation);
    }
}
