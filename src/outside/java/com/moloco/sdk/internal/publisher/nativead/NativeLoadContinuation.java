/*
 * Resumes the static NativeAdManager.load with the owner, null, 0L and itself, after saving the
 * resume value and flagging label's top bit. The result returns unwrapped; the object also carries
 * a bid response, an ad id and a second manager reference in adUnit.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.acm.TargetTv;

public final class NativeLoadContinuation extends fq.c_2 {

    public TargetTv bidResponse;
    public String adId;

    public NativeAdManager adUnit;
    public final NativeAdManager owner;
    public Object result;
    public int label;

    public NativeLoadContinuation(NativeAdManager nativeAdManager, fq.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = nativeAdManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return NativeAdManager.load(this.owner, null, 0L, this);
    }
}
