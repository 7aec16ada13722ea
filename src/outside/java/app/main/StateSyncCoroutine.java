package app.main;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.departures.SettingsUiState;

import eq.CoroutineSingletons;

import fq.SuspendLambda;

/**
 * Coroutine that applies the night-mode setting unless enabled is true, in which case it returns
 * without doing anything.
 */
public final class StateSyncCoroutine extends SuspendLambda implements Function2 {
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
        m9.f_2.T(value);
        if (this.enabled) {
            return Unit.INSTANCE;
        } else {
            // Paid users get mode 2 and others mode 1.
            int target = this.state.isPaid ? 2 : 1;
            // only apply the mode when it differs from the current one
            if (i.r_2.c != target) {
                i.r_2.k(target);
            }
            return Unit.INSTANCE;
        }
    }
}
