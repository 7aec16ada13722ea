/*
 * Composable body that draws the settings screen from a SettingsUiState and an onClick callback,
 * passing null and 0 for the remaining arguments.
 */
package app.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.departures.SettingsScreenKt;
import app.departures.SettingsUiState;

import y0.Composer;
import y0.ComposerImpl;

public final class PanelAction implements Function2 {
    public final SettingsUiState state;
    public final Function1 onClick;

    public PanelAction(SettingsUiState state, Function1 onClick) {
        this.state = state;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ComposerImpl composerImpl;
        // obj2 holds change flags. When its low two bits equal 2 and the composer reports
        // skipping, the whole group is skipped; for example 6 & 3 is 2. Any other case draws the
        // screen again.
        if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            SettingsScreenKt.settingsScreen(
                    this.state,
                    this.onClick,
                    null,
                    composer,
                    0
            );
        }
        return Unit.INSTANCE;
    }
}
