/*
 * Resumes AssetPreloadTask.preload after a suspension. It stores the result, marks the label and
 * calls preload again; the suspended marker passes through unchanged, and any other value is
 * wrapped in a KotlinResult.
 */
package app.jobs;

import app.coroutines.ContinuationImpl;
import app.intrinsics.CoroutineSingletons;
import app.stdlib.KotlinResult;

public final class ResolveContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AssetPreloadTask owner;

    public ResolveContinuation(AssetPreloadTask task, ContinuationImpl continuation) {
        super(continuation);
        this.owner = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the owner that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        Object preload = this.owner.preload(this);
        return preload == CoroutineSingletons.COROUTINE_SUSPENDED ? preload : new KotlinResult(preload);
    }
}
