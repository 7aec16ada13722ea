/*
 * Replays AttributeUtil.toggleRow with the stored enabled flag, index and m_2 each time it is
 * invoked with a Composer, using flags built from the constant 1.
 */
package app.main;

import app.util.AttributeUtil;

import k1.m_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import y0.Composer;

public final class ToggleAction implements Function2 {
    public final boolean enabled;
    public final int index;
    public final m_2 modifier;

    /**
     * The parameter order differs from the call: index comes first here but second in toggleRow,
     * after enabled.
     */
    public ToggleAction(int index, int unused, m_2 modifier, boolean enabled) {
        this.enabled = enabled;
        this.index = index;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int flags = y0.x_2.u(1);
        AttributeUtil.toggleRow(
                this.enabled,
                this.index,
                this.modifier,
                composer,
                flags
        );
        return Unit.INSTANCE;
    }
}
