/*
 * Frame for resuming ServiceInitializer.initialize_0E7RQCE. The data field receives the value the
 * frame is resumed with, and the service field keeps a Service across the suspension. Each
 * resumption calls initialize_0E7RQCE again with this frame.
 */
package com.appodeal.ads.services;

import com.appodeal.ads.modules.common.internal.service.Service;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceInitializeContinuation extends ContinuationImpl {
    public Object data;
    public Service service;
    public int label;
    public final ServiceInitializer target;

    public ServiceInitializeContinuation(ServiceInitializer serviceInitializer, Continuation continuation) {
        super(continuation);
        this.target = serviceInitializer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.data = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, so the step stored in the lower bits
        // of label survives the resumption.
        this.label |= Integer.MIN_VALUE;
        Object value = this.target.initialize_0E7RQCE(null, null, this);
        // The suspension marker goes back untouched. Any other value is wrapped in a new Result.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
