/*
 * Frame for resuming ServiceInitializer.preInitialize_0E7RQCE. The data field receives the resumed
 * value, and service holds a Service across the suspension. It follows the same steps as the
 * initialize frame but re-enters preInitialize_0E7RQCE instead.
 */
package com.appodeal.ads.services;

import com.appodeal.ads.modules.common.internal.service.Service;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServicePreInitializeContinuation extends ContinuationImpl {
    public Object data;
    public Service service;
    public int label;
    public final ServiceInitializer target;

    public ServicePreInitializeContinuation(ServiceInitializer serviceInitializer, Continuation continuation) {
        super(continuation);
        this.target = serviceInitializer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.data = obj;
        // The sign bit marks this as a resumption. The lower bits of label keep their step value.
        this.label |= Integer.MIN_VALUE;
        Object value = this.target.preInitialize_0E7RQCE(null, null, this);
        // Only a completed value is wrapped in Result. COROUTINE_SUSPENDED is returned as is so
        // the caller keeps waiting.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
