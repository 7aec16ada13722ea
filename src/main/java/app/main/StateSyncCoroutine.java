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
 * Coroutine that applies the night-mode setting unless enabled is true, in which case it returns
 * without doing anything.
 */
public final class StateSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final SettingsUiState state;

    public StateSyncCoroutine(boolean enabled, SettingsUiState state, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each start gets a fresh instance that carries the same captured flags.
        return new StateSyncCoroutine(this.enabled, this.state, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((StateSyncCoroutine) this.create(
                (CoroutineScope) p1,
                (Continuation) p2
        )).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(value);
        if (this.enabled) {
            return Unit.INSTANCE;
        } else {
            int target = this.state.getDarkTheme() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
            // only apply the mode when it differs from the current one
            if (AppCompatDelegate.getDefaultNightMode() != target) {
                AppCompatDelegate.setDefaultNightMode(target);
            }
            return Unit.INSTANCE;
        }
    }
}
