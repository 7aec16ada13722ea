/*
 * Resumes owner.fetch: it stores the resume value, sets label's top bit while keeping its low
 * bits, and calls fetch(null, null, null, this). The COROUTINE_SUSPENDED marker returns as is, and
 * any other result is wrapped in p_2.
 */
package com.moloco.sdk.internal.publisher.nativead;

import aq.p_2;

public final class NativeFetchContinuation extends fq.c_2 {
    public Object result;
    public int label;
    public final NativeAdManager owner;

    public NativeFetchContinuation(NativeAdManager nativeAdManager, fq.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = nativeAdManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object fetchResult = this.owner.fetch(null, null, null, this);
        return fetchResult == eq.a_2.COROUTINE_SUSPENDED ? fetchResult : new p_2(fetchResult);
    }
}
