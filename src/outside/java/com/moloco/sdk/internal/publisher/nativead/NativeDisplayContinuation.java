/*
 * Resumes the static NativeAdManager.display with the owner, three nulls and itself, after storing
 * the resume value and flagging label's top bit. It also carries adUnit and adData;
 * COROUTINE_SUSPENDED passes through, and other results are wrapped in p_2.
 */
package com.moloco.sdk.internal.publisher.nativead;

import aq.p_2;

public final class NativeDisplayContinuation extends fq.c_2 {

    public Object adUnit;
    public Object adData;
    public final NativeAdManager owner;
    public Object result;
    public int label;

    public NativeDisplayContinuation(NativeAdManager nativeAdManager, fq.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = nativeAdManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object displayResult = NativeAdManager.display(this.owner, null, null, null, this);
        if (displayResult == eq.a_2.COROUTINE_SUSPENDED) {
            return displayResult;
        }
        return new p_2(displayResult);
    }
}
