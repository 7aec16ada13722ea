/*
 * Resumes StopUiMapper.parseModel(null, null, this) once the resume value is stored and label's
 * top bit is set, and returns its result unwrapped. It has no owner; it carries only a
 * NativeAdModel besides the resume state.
 */
package com.moloco.sdk.internal.publisher.nativead.parser;

import com.moloco.sdk.internal.publisher.nativead.model.NativeAdModel;

import kotlin.coroutines.Continuation;

import mapping.StopUiMapper;

public final class NativeModelParseContinuation extends fq.c_2 {

    public Object result;
    public NativeAdModel model;
    public int label;

    public NativeModelParseContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return StopUiMapper.parseModel(null, null, this);
    }
}
