/*
 * A two-argument suspend block that reports a finished native-ad load to an AdCallback. create
 * copies the callback, manager, ORTB ad and timeout into a fresh instance bound to the given
 * continuation, and invoke builds one that way and runs it at once with Unit. invokeSuspend never
 * suspends: it makes an ad info from the manager's ad unit id, the bid price and the ad details,
 * then calls onAdLoadSuccess with the timeout and the ad's platform target.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.internal.ortb.model.OrtbAdModel;
import com.moloco.sdk.internal.publisher.AdCallback;
import com.moloco.sdk.internal.publisher.AdShowCallback;
import com.moloco.sdk.publisher.MolocoAdKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class NativeAdNotifier extends fq.i_2 implements Function2 {

    /**
     * Must be an AdShowCallback at runtime, because invokeSuspend casts it and would throw
     * ClassCastException otherwise.
     */
    public final AdCallback callback;
    public final NativeAdManager owner;
    public final OrtbAdModel ortbAd;
    public final long timeout;

    public NativeAdNotifier(AdCallback adCallback, NativeAdManager nativeAdManager, OrtbAdModel ortbAdModel, long j, Continuation continuation) {
        // Arity 2 matches invoke's two arguments, the scope and the continuation.
        super(2, continuation);
        this.callback = adCallback;
        this.owner = nativeAdManager;
        this.ortbAd = ortbAdModel;
        this.timeout = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        OrtbAdModel ortbAdModel = this.ortbAd;
        long j = this.timeout;
        AdCallback adCallback = this.callback;
        NativeAdManager nativeAdManager = this.owner;
        return new NativeAdNotifier(adCallback, nativeAdManager, ortbAdModel, j, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope is cast but otherwise unused, because create ignores its first parameter.
        return ((NativeAdNotifier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        eq.a_2 coroutineSingletons = eq.a_2.COROUTINE_SUSPENDED;
        m9.f_2.T(obj);
        ((AdShowCallback) this.callback).onAdLoadSuccess(MolocoAdKt.createAdInfo(this.owner.adUnitId, new Float(this.ortbAd.price), this.ortbAd.adDetails), this.timeout, this.ortbAd.ext.platformTarget);
        // Returns Unit directly, so the block completes in a single step.
        return Unit.a;
    }
}
