/*
 * Frame for resuming LegacyMediaDownloader.validatePurchase. The validator and purchase fields
 * keep the call's state across a suspension, and result receives the value the frame is resumed
 * with. Each resumption marks itself as resumed and calls validatePurchase again with this frame.
 */
package com.appodeal.ads.services.appsflyer.purchasable.validator;

import com.appodeal.ads.inapp.InAppPurchase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import validation.LegacyMediaDownloader;

public final class ValidatePurchaseContinuation extends ContinuationImpl {
    public LegacyMediaDownloader validator;
    public InAppPurchase purchase;
    public Object result;
    public int label;
    public final LegacyMediaDownloader target;

    public ValidatePurchaseContinuation(LegacyMediaDownloader legacyMediaDownloader, Continuation continuation) {
        super(continuation);
        this.target = legacyMediaDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The callee's return, marker or result, goes back with no Result boxing.
        return this.target.validatePurchase(null, this);
    }
}
