/*
 * Resumes StopUiMapper.parseList with two nulls, a zero timeout and itself, after recording the
 * resume value and flagging label's top bit. parseList's result is returned unwrapped; timeout,
 * source and items are carried between steps.
 */
package com.moloco.sdk.internal.publisher.nativead.parser;

import java.util.List;

import kotlin.coroutines.Continuation;

import mapping.StopUiMapper;

public final class NativeListParseContinuation extends fq.c_2 {

    public long timeout;
    public Object source;
    public List items;
    public Object result;
    public int label;

    public NativeListParseContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return StopUiMapper.parseList(null, null, 0L, this);
    }
}
