/*
 * Composable label body with two variants picked by mode. Mode 0 draws, through y0_2.a, the text
 * that CollectionExtensions.labelText gives for the NavItem's label. Any other mode draws, through
 * e4_2.b, the result of HomeScreenKt.homeLabel for the item's icon. Both variants skip their group
 * when the flags and the composer allow it.
 */
package app.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.ui.HomeScreenKt;

import app.screens.CollectionExtensions;

import navigation.NavItem;

import u0.e4_2;
import u0.y0_2;

import y0.Composer;
import y0.ComposerImpl;

public final class TextLabelAction implements Function2 {
    public final int mode;
    public final NavItem model;

    public TextLabelAction(NavItem spec, int mode) {
        this.mode = mode;
        this.model = spec;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) obj;
                ComposerImpl composerImpl;
                // For mode 0 the group is skipped when obj2 & 3 equals 2 and the composer is
                // skipping, for example obj2 of 6 with skipping on.
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    y0_2.a(
                                    CollectionExtensions.labelText(this.model.label, 0, composer),
                                    null,
                                    null,
                                    0L,
                                    composer,
                                    48,
                                    12
                    );
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) obj;
                ComposerImpl composerImpl2;
                // Same rule written the other way round: draw when obj2 & 3 is not 2 or the
                // composer is not skipping. The cast to ComposerImpl runs only when the first test
                // fails, so a flags value of 3 draws without it.
                if ((((Number) obj2).intValue() & 3) != 2 || !(composerImpl2 = (ComposerImpl) composer2).getSkipping()) {
                    e4_2.b(
                                    HomeScreenKt.homeLabel(this.model.icon, composer2),
                                    null,
                                    0L,
                                    0L,
                                    null,
                                    0L,
                                    null,
                                    0L,
                                    0,
                                    false,
                                    0,
                                    0,
                                    null,
                                    composer2,
                                    0,
                                    0,
                                    131070
                    );
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
