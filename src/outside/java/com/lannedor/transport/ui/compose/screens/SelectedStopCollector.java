/*
 * Coroutine body that tells a callback whether a stop is selected. Each run reads the holder's
 * current value once and passes a SelectedStopState. Its first flag is true when no stop is
 * selected, and its second is always true. It completes without suspending.
 */
package com.lannedor.transport.ui.compose.screens;

import departures.SelectedStopState;

import app.worktag.dao.Failures;

import coroutines.SuspendLambda;

import intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import state.ObservableState;

import theme.ThemeShape;

public final class SelectedStopCollector extends SuspendLambda implements Function2 {
    public final Function1 $block;
    public final ObservableState $stateHolder;

    public SelectedStopCollector(Function1 function1, ObservableState observableState, Continuation continuation) {
        super(2, continuation);
        this.$block = function1;
        this.$stateHolder = observableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SelectedStopCollector(this.$block, this.$stateHolder, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // create builds a fresh instance bound to the given continuation, so each invocation runs
        // its own copy.
        return ((SelectedStopCollector) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resumed value is a failure result, this rethrows it before the callback runs.
        Failures.throwOnFailure(obj);
        ThemeShape shape = ScreenTheme.shape;
        this.$block.invoke(new SelectedStopState(((SelectedStop) this.$stateHolder.getValue()) == null, true));
        return Unit.INSTANCE;
    }
}
