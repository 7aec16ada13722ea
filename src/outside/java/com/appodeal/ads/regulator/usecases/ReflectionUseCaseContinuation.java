/*
 * Frame for resuming ReflectionHelper.invoke. It records the value it is resumed with, calls
 * invoke again with itself, and returns either the suspension marker unchanged or the finished
 * value boxed in kotlin.Result.
 */
package com.appodeal.ads.regulator.usecases;

import com.appodeal.ads.utils.reflection.ReflectionHelper;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReflectionUseCaseContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ReflectionHelper target;

    public ReflectionUseCaseContinuation(ReflectionHelper consentUseCase, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.target = consentUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as a resumption, so invoke continues with it
        // instead of starting a fresh call.
        this.label |= Integer.MIN_VALUE;
        Object value = this.target.invoke(null, this);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
