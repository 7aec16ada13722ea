/*
 * Frame for resuming CallbackRouter.requestConsentInfo. Each resumption stores the incoming value
 * in result and calls requestConsentInfo again, passing this frame as its continuation.
 */
package com.appodeal.ads.regulator.usecases;

import app.adapters.CallbackRouter;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RegulatorCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CallbackRouter target;

    public RegulatorCallContinuation(CallbackRouter regulatorGoogleCallService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.target = regulatorGoogleCallService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption and leaves the lower bits of label as they were.
        this.label |= Integer.MIN_VALUE;
        Object value = this.target.requestConsentInfo(null, false, null, null, this);
        // An identity check against COROUTINE_SUSPENDED tells "still waiting" apart from a
        // finished value. Only the finished value is boxed in Result.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
