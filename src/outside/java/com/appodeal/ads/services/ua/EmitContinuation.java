/*
 * Keeps the suspended state of a call to PlatformTarget.emit so that call can be resumed. On
 * resume it records the result and calls emit again, passing itself as the continuation.
 */
package com.appodeal.ads.services.ua;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public final PlatformTarget collector;
    public int labelBits;

    public EmitContinuation(PlatformTarget platformTarget, Continuation continuation) {
        super(continuation);
        this.collector = platformTarget;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the re-entry from a resumed continuation
        this.labelBits |= 0x80000000;
        return this.collector.emit(null, this);
    }
}
