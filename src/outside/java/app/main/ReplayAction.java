/*
 * Replays HomeScreenKt.replayItem with a stored index and m_2 when invoked with a Composer; the
 * constructor's last int is not kept.
 */
package app.main;

import app.ui.HomeScreenKt;

import k1.m_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import y0.Composer;

public final class ReplayAction implements Function2 {
    public final int index;
    public final m_2 modifier;

    public ReplayAction(int index, m_2 modifier, int unused) {
        this.index = index;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The flags start from the fixed bits 1 | 48, which is 49, rather than from any saved
        // changed value.
        int flags = y0.x_2.u(1 | 48);
        HomeScreenKt.replayItem(
                this.index,
                this.modifier,
                composer,
                flags
        );
        return Unit.INSTANCE;
    }
}
