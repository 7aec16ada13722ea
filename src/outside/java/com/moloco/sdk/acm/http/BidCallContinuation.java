/*
 * Resumes AdLoader2.send after a suspension: it stores the resume value in result, sets the top
 * bit of label, and calls send again with two nulls and itself. COROUTINE_SUSPENDED is returned as
 * is, and any other result is wrapped in p_2.
 */
package com.moloco.sdk.acm.http;

import aq.p_2;

public final class BidCallContinuation extends fq.c_2 {
    public Object result;
    public int label;
    public final AdLoader2 owner;

    public BidCallContinuation(AdLoader2 adLoader, fq.c_2 continuation) {
        super(continuation);
        this.owner = adLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object result = this.owner.send(null, null, this);
        if (result == eq.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return new p_2(result);
    }
}
