/*
 * Composable body that, when not skipped, invokes deleteLabel with the composer and then calls
 * q1_2.a. It then calls e4_2.a with a style that k0_2.a builds from a composition-local value and
 * duplicateFlag, and with TaaCore_applyWorkTag wrapped in a ComposeLambda.
 */
package app.main;

import e0.q1_2;

import g1.p_2;
import g1.q_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import t2.k0_2;

import u0.e4_2;
import u0.k4_2;
import u0.l4_2;

import y0.Composer;
import y0.ComposerImpl;
import y0.m2_2;

import app.ui.ComposeLambda;

public final class TextContentAction implements Function2 {
    public final p_2 deleteLabel;
    public final long duplicateFlag;
    public final p_2 TaaCore_applyWorkTag;

    public TextContentAction(p_2 content, long color, p_2 contentLambda) {
        this.deleteLabel = content;
        this.duplicateFlag = color;
        this.TaaCore_applyWorkTag = contentLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ComposerImpl composerImpl;
        // Skips only when the low two bits of obj2 are 2 and the composer is skipping. For
        // example, 2 or 6 may skip, while 1 or 3 never does.
        if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            this.deleteLabel.invoke(composer, 0);
            q1_2.a(
                    androidx.compose.foundation.layout.d_2.c(k1.j.b, 4),
                    composer
            );
            // The value read for l4_2.a from the composer supplies the n passed first to k0_2.a,
            // and duplicateFlag goes in as the long right after it.
            m2_2 local = l4_2.a;
            e4_2.a(
                    k0_2.a(((k4_2) ((ComposerImpl) composer).j(local)).n, this.duplicateFlag, 0L, null, null, 0L, 0L, null, null, 16777214),
                    q_2.e(884282195, new ComposeLambda(this.TaaCore_applyWorkTag, 1), composer),
                    composer,
                    48
            );
        }
        return Unit.INSTANCE;
    }
}
