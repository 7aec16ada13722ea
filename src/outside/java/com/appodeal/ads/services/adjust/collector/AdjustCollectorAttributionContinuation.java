/*
 * Frame for resuming PlatformTarget.collectAttribution. The collector field keeps a PlatformTarget
 * across the suspension, and result receives the value the frame is resumed with.
 */
package com.appodeal.ads.services.adjust.collector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdjustCollectorAttributionContinuation extends ContinuationImpl {
    public PlatformTarget collector;
    public Object result;
    public int label;
    public final PlatformTarget target;

    public AdjustCollectorAttributionContinuation(PlatformTarget platformTarget, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.target = platformTarget;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Whatever collectAttribution returns is handed back as is, without Result boxing.
        return this.target.collectAttribution(null, null, this);
    }
}
