/*
 * Holds every argument of one CollectionExtensions.compositeRow call and replays that call when
 * Compose invokes it with a Composer. Ten values are captured in the constructor, three of them
 * longs. invoke forwards them in the same order and appends the composer and flags derived from
 * changed. The second invoke argument is not read.
 */
package app.main;

import e0.f1_2;

import g1.p_2;

import k1.m_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.screens.CollectionExtensions;

import y0.Composer;

public final class CompositeAction implements Function2 {
    public final f1_2 color1;
    public final boolean color2;
    public final Function0 color3;
    public final p_2 TaaCore_showWhatIsNewIfNeeded;
    public final p_2 cancelReview;
    public final long discard;
    public final long keep;
    public final long remove;
    public final m_2 modifier;
    public final int changed;

    public CompositeAction(f1_2 color1, boolean color2, Function0 color3, p_2 TaaCore_showWhatIsNewIfNeeded, p_2 cancelReview, long discard, long keep, long remove, m_2 modifier, int changed) {
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        this.TaaCore_showWhatIsNewIfNeeded = TaaCore_showWhatIsNewIfNeeded;
        this.cancelReview = cancelReview;
        this.discard = discard;
        this.keep = keep;
        this.remove = remove;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The saved changed value gets its low bit set before it goes through y0.x_2.u, so 0
        // becomes 1 and 4 becomes 5; the result is passed last as the flags.
        int flags = y0.x_2.u(this.changed | 1);
        CollectionExtensions.compositeRow(
                this.color1,
                this.color2,
                this.color3,
                this.TaaCore_showWhatIsNewIfNeeded,
                this.cancelReview,
                this.discard,
                this.keep,
                this.remove,
                this.modifier,
                composer,
                flags
        );
        return Unit.INSTANCE;
    }
}
