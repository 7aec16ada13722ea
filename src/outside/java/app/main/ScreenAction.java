/*
 * Composable body that draws NearbyScreen from an ItemsState, a callback, enabled and changed,
 * unless the composer can skip. The callback arrives as onItemSelected but is stored as
 * updateSyncMode. enabled and changed go in as plain arguments ahead of the composer, and null and
 * 0 fill the remaining slots.
 */
package app.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.departures.ItemsState;

import com.lannedor.transport.ui.compose.screens.NearbyScreensKt;

import y0.Composer;
import y0.ComposerImpl;

public final class ScreenAction implements Function2 {
    public final ItemsState items;
    public final Function1 updateSyncMode;
    public final boolean enabled;
    public final int changed;

    public ScreenAction(ItemsState items, Function1 onItemSelected, boolean enabled, int changed) {
        this.items = items;
        this.updateSyncMode = onItemSelected;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ComposerImpl composerImpl;
        // Skipping needs the low two bits of obj2 to equal 2 and the composer to report skipping.
        // A value of 0 or 3 always draws.
        if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            NearbyScreensKt.NearbyScreen(
                    this.items,
                    this.updateSyncMode,
                    null,
                    this.enabled,
                    this.changed,
                    composer,
                    0
            );
        }
        return Unit.INSTANCE;
    }
}
