/*
 * Coroutine body that, outside preview, turns the dark-theme flag of a SettingsUiState into an
 * AppCompat night mode and makes it the process-wide default. Kotlin's coroutine machinery calls
 * invoke with a scope and a continuation. invoke builds a fresh copy through create, carrying
 * inPreview and state over, and runs invokeSuspend on that copy. The body never suspends, so a
 * single pass returns Unit.
 */
package app.main;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.departures.SettingsUiState;

import androidx.appcompat.app.AppCompatDelegate;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Coroutine that applies the night-mode setting unless inPreview is true, in which case it returns
 * without doing anything.
 */
public final class NightModeSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean inPreview;
    public final SettingsUiState state;

    public NightModeSync(boolean inPreview, SettingsUiState state, Continuation continuation) {
        super(2, continuation);
        this.inPreview = inPreview;
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new NightModeSync(this.inPreview, this.state, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((NightModeSync) this.create(
                (CoroutineScope) p1,
                (Continuation) p2
        )).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resume value carries a failure, so an exception handed in by the
        // caller surfaces before any mode is touched.
        kotlin.ResultKt.throwOnFailure(value);
        if (this.inPreview) {
            return Unit.INSTANCE;
        } else {
            // A true getDarkTheme gives MODE_NIGHT_YES and false gives MODE_NIGHT_NO, so a
            // follow-system mode is never chosen here.
            int target = this.state.getDarkTheme() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
            // only apply the mode when it differs from the current one
            if (AppCompatDelegate.getDefaultNightMode() != target) {
                AppCompatDelegate.setDefaultNightMode(target);
            }
            return Unit.INSTANCE;
        }
    }
}
