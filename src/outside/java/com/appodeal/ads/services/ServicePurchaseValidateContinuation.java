/*
 * Frame for resuming RevenueService.validatePurchase. The receiver, purchase, callback and invoke
 * fields keep the call's state across a suspension. Each resumption stores the incoming value and
 * calls validatePurchase again with this frame.
 */
package com.appodeal.ads.services;

import com.appodeal.ads.inapp.InAppPurchaseValidateCallback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.jvm.functions.Function0;

public final class ServicePurchaseValidateContinuation extends ContinuationImpl {
    public Object receiver;
    public Object purchase;
    public InAppPurchaseValidateCallback callback;
    public Function0 invoke;
    public Object result;
    public int label;
    public final RevenueService target;

    public ServicePurchaseValidateContinuation(RevenueService revenueService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.target = revenueService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The return value is handed back unwrapped, whether it is the suspension marker or a
        // result.
        return this.target.validatePurchase(null, null, null, this);
    }
}
