/*
 * Exposes a MutableSharedFlow as a read-only SharedFlow. Collection goes straight to the delegate,
 * and fusion always builds a new flow through FlowKt.fuseFlow.
 */
package flow;

import ads.sdk.SuspendTask;

import dr.BufferOverflow;

import fr.Fuseable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;

public final class SharedFlowWrapper implements SharedFlow, PlatformTarget, Fuseable {
    /**
     * Held as SharedFlow, so callers of this wrapper cannot reach the mutable emit methods.
     */
    public final SharedFlow delegate;

    /**
     * The SuspendTask argument is not stored.
     */
    public SharedFlowWrapper(MutableSharedFlow mutableSharedFlow, SuspendTask suspendTask) {
        this.delegate = mutableSharedFlow;
    }

    @Override // fr.Fuseable
    public final Flow fuse(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        return FlowKt.fuseFlow(this, coroutineContext, i, bufferOverflow);
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        return this.delegate.collect(flowCollector, continuation);
    }
}
