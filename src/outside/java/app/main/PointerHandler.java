/*
 * Pointer-input handler whose work depends on enabled. When enabled is true it returns Unit at
 * once. When it is false, it casts the scope to j0_2 and hands a new r0 to its v0 method.
 */
package app.main;

import app.coroutines.r0;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import d2.PointerInputScope;
import d2.j0_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import eq.CoroutineSingletons;

public final class PointerHandler implements PointerInputEventHandler {
    public final boolean enabled;

    public PointerHandler(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(PointerInputScope pointerScope, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        if (this.enabled) {
            return unit;
        }
        r0 pointerInputEventHandler = new r0();
        Object pointerEvents = ((j0_2) pointerScope).v0(pointerInputEventHandler, continuation);
        // A suspended marker from v0 is passed back unchanged so the coroutine can resume later;
        // any other result ends with Unit.
        if (pointerEvents == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return pointerEvents;
        }
        return Unit.INSTANCE;
    }
}
