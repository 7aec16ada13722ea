/*
 * Deferred Compose call that replays a row with the arguments captured at construction. The first
 * constructor stores a caller-given kind with an m_2 argument. The second fixes kind at 2 and
 * stores a Function0 in the same field. On invoke, kinds 0 and 1 render ToggleRow with the stored
 * enabled flag and the m_2, while any other kind hands enabled, the Function0 and changed to
 * DebugLogger.log.
 */
package app.main;

import app.debug.DebugLogger;
import app.toggle.ToggleRow;

import k1.m_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import y0.Composer;

public final class ChangeAwareAction implements Function2 {
    public final int kind;
    // an m_2 modifier for kinds 0 and 1, a Function0 for kind 2
    public final Object modifier;
    /**
     * Change flags carried over from the original call. Kinds 0 and 1 set its low bit before use,
     * so 6 becomes 7.
     */
    public final int changed;
    public final boolean enabled;

    public ChangeAwareAction(int changed, int kind, m_2 modifier, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changed = changed;
    }

    public ChangeAwareAction(boolean enabled, Function0 action, int unused, int changed) {
        this.kind = 2;
        this.enabled = enabled;
        this.modifier = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int flags = y0.x_2.u(this.changed | 1);
                ToggleRow.render(
                        this.enabled,
                        (m_2) this.modifier,
                        composer,
                        flags
                );
                break;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int flags = y0.x_2.u(this.changed | 1);
                ToggleRow.render(
                        this.enabled,
                        (m_2) this.modifier,
                        composer,
                        flags
                );
                break;
            }
            default: {
                Composer composer = (Composer) obj;
                // Unlike kinds 0 and 1, changed is not merged into these flags; it reaches
                // DebugLogger.log as a separate last argument.
                int flags = y0.x_2.u(1);
                DebugLogger.log(
                        this.enabled,
                        (Function0) this.modifier,
                        composer,
                        flags,
                        this.changed
                );
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
