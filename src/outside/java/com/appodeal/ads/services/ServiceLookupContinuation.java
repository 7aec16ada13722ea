/*
 * Frame for resuming RevenueService.lookup. The name, params, service and value fields carry the
 * call's state across a suspension, and result receives the value the frame is resumed with.
 */
package com.appodeal.ads.services;

import java.util.Map;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceLookupContinuation extends ContinuationImpl {
    public String name;
    public Map params;
    public RevenueService service;
    public String value;
    public Object result;
    public int label;
    public final RevenueService target;

    public ServiceLookupContinuation(RevenueService revenueService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.target = revenueService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Whatever lookup returns, marker or value, is passed straight through with no Result
        // boxing.
        return this.target.lookup(null, null, null, this);
    }
}
