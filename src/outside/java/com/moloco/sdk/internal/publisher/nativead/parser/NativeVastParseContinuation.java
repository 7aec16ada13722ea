/*
 * Resumes StopUiMapper.parseVast(null, null, 0L, this) once the resume value is stored and label's
 * top bit is set, and returns its result unwrapped. Unlike the manager-bound continuations it has
 * no owner field; instead it carries a timeout, a VastAdSource and a NativeVastModel between
 * steps.
 */
package com.moloco.sdk.internal.publisher.nativead.parser;

import com.moloco.sdk.internal.publisher.nativead.model.NativeVastModel;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastAdSource;

import kotlin.coroutines.Continuation;

import mapping.StopUiMapper;

public final class NativeVastParseContinuation extends fq.c_2 {

    public long timeout;
    public VastAdSource vast;
    public NativeVastModel model;
    public Object result;
    public int label;

    public NativeVastParseContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return StopUiMapper.parseVast(null, null, 0L, this);
    }
}
