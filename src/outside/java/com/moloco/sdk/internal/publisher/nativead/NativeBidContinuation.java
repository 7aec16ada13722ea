/*
 * Resumes the static NativeAdManager.bid after a suspension. It records the resume value, sets
 * label's top bit, and re-enters bid with the owner, three nulls and itself. It also carries a bid
 * response, a listener and ad data; COROUTINE_SUSPENDED passes through unchanged, and other
 * results are wrapped in p_2.
 */
package com.moloco.sdk.internal.publisher.nativead;

import aq.p_2;

import com.moloco.sdk.acm.TargetTv;
import com.moloco.sdk.internal.publisher.AdCallback;

public final class NativeBidContinuation extends fq.c_2 {

    public TargetTv bidResponse;
    public AdCallback listener;

    public Object adData;
    public final NativeAdManager owner;
    public Object result;
    public int label;

    public NativeBidContinuation(NativeAdManager nativeAdManager, fq.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = nativeAdManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object result = NativeAdManager.bid(this.owner, null, null, null, this);
        if (result == eq.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return new p_2(result);
    }
}
