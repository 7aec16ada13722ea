/*
 * Resumes owner.render(null, null, null, 0L, this) after storing the resume value and setting
 * label's top bit. It returns COROUTINE_SUSPENDED unchanged and wraps any other result in p_2. The
 * listener, adData and ortbAd fields (ortbAd holds a PlatformTarget) travel with it between steps.
 */
package com.moloco.sdk.internal.publisher.nativead;

import aq.p_2;

import com.moloco.sdk.internal.ortb.model.PlatformTarget;
import com.moloco.sdk.internal.publisher.AdCallback;

public final class NativeRenderContinuation extends fq.c_2 {

    public AdCallback listener;

    public Object adData;

    public PlatformTarget ortbAd;
    public final NativeAdManager owner;
    public Object result;
    public int label;

    public NativeRenderContinuation(NativeAdManager nativeAdManager, fq.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = nativeAdManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object result = this.owner.render(null, null, null, 0L, this);
        if (result == eq.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return new p_2(result);
    }
}
