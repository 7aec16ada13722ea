/*
 * Resumes AdLoader2.sendWithTimeout after a suspension: it saves the resume value and sets label's
 * top bit while keeping its lower bits. It then calls sendWithTimeout with 0L, two nulls and
 * itself. The request and response fields travel with it; a non-suspended result is wrapped in
 * p_2.
 */
package com.moloco.sdk.acm.http;

import aq.p_2;

import java.io.Serializable;

import kp.v_2;

public final class CallContinuation extends fq.c_2 {
    public AdLoader2 request;
    public Object result;
    public int label;
    public final AdLoader2 owner;
    public v_2 response;

    public CallContinuation(AdLoader2 adLoader, fq.c_2 continuation) {
        super(continuation);
        this.owner = adLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Serializable result = this.owner.sendWithTimeout(0L, null, null, this);
        if (result == eq.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return new p_2(result);
    }
}
