/*
 * Resumes the a method of an l3_2 instance after a suspension. It stores the result, marks the
 * label and calls a again; the suspended marker passes through unchanged, and any other value is
 * wrapped in a KotlinResult.
 */
package app.jobs;

import app.coroutines.ContinuationImpl;
import app.intrinsics.CoroutineSingletons;
import app.stdlib.KotlinResult;

import com.appodeal.ads.l3_2;

public final class LoadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final l3_2 owner;

    public LoadContinuation(l3_2 networkAd, ContinuationImpl continuation) {
        super(continuation);
        this.owner = networkAd;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the owner that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        Object a = this.owner.a(this);
        return a == CoroutineSingletons.COROUTINE_SUSPENDED ? a : new KotlinResult(a);
    }
}
