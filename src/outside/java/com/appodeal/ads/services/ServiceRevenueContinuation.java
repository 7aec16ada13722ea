/*
 * Frame for resuming RevenueService.reportRevenue. The revenueInfo and service fields survive the
 * suspension, and result holds the value the frame is resumed with.
 */
package com.appodeal.ads.services;

import com.appodeal.ads.revenue.RevenueInfo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceRevenueContinuation extends ContinuationImpl {
    public RevenueInfo revenueInfo;
    public RevenueService service;
    public Object result;
    public int label;
    public final RevenueService target;

    public ServiceRevenueContinuation(RevenueService revenueService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.target = revenueService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // reportRevenue's return goes back directly. No Result wrapping happens here.
        return this.target.reportRevenue(null, this);
    }
}
