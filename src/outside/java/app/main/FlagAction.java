/*
 * Captures enabled, an m_2 and a p_2 content value, and replays CollectionExtensions.flagRow with
 * them when invoked with a Composer; the second invoke argument is not read.
 */
package app.main;

import g1.p_2;

import k1.m_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.screens.CollectionExtensions;

import y0.Composer;

public final class FlagAction implements Function2 {
    public final int changed;
    public final boolean enabled;
    public final m_2 modifier;
    public final p_2 content;

    public FlagAction(boolean enabled, m_2 modifier, p_2 content, int changed) {
        this.enabled = enabled;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // changed gets its low bit set first, so 2 becomes 3, while a value that is already odd
        // stays the same.
        int flags = y0.x_2.u(this.changed | 1);
        CollectionExtensions.flagRow(
                this.enabled,
                this.modifier,
                this.content,
                composer,
                flags
        );
        return Unit.INSTANCE;
    }
}
