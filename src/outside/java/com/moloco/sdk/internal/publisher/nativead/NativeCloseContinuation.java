/*
 * Resumes NativeAdManager.close by saving the resume value, setting label's top bit and calling
 * close(null, 0L, this). Whatever close returns, suspended or not, goes back unwrapped.
 */
package com.moloco.sdk.internal.publisher.nativead;

public final class NativeCloseContinuation extends fq.c_2 {
    public Object result;
    public int label;
    public final NativeAdManager owner;

    public NativeCloseContinuation(NativeAdManager nativeAdManager, fq.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = nativeAdManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.close(null, 0L, this);
    }
}
