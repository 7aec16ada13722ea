/*
 * Captures the state objects and callbacks for one CollectionExtensions.screenContent call and
 * replays that call with a Composer. Constructor parameters land in fields whose names differ from
 * theirs, so follow the positions when reordering anything. The trailing constructor int is
 * dropped, and invoke uses fixed flags rather than a saved changed value.
 */
package app.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.departures.FavoritesUiState;
import app.departures.HomeRoutesUiState;
import app.departures.ItemsState;
import app.departures.SettingsUiState;

import app.screens.CollectionExtensions;

import k1.m_2;

import y0.Composer;

public final class ScreenContentAction implements Function2 {
    public final HomeRoutesUiState items;
    public final FavoritesUiState duplicateKeepStrategy;
    public final ItemsState launch;
    public final Function1 createdDefault;
    public final SettingsUiState TaaCore_performCameraRecovery;
    public final m_2 modifier;
    public final Function1 parseCursor;
    public final Function1 updateSyncMode;

    public ScreenContentAction(HomeRoutesUiState homeRoutes, Function1 onItemSelected, FavoritesUiState sanitizeModifiers, ItemsState lastLaunchTime, Function1 showWelcome, SettingsUiState updateDisplay, Function1 performCameraRecovery, m_2 findViewFromTouchTarget, int unused) {
        // Each argument keeps its constructor position in the screenContent call. homeRoutes goes
        // out first as items, onItemSelected second as parseCursor, and findViewFromTouchTarget
        // last as modifier, just before the composer.
        this.items = homeRoutes;
        this.parseCursor = onItemSelected;
        this.duplicateKeepStrategy = sanitizeModifiers;
        this.launch = lastLaunchTime;
        this.updateSyncMode = showWelcome;
        this.TaaCore_performCameraRecovery = updateDisplay;
        this.createdDefault = performCameraRecovery;
        this.modifier = findViewFromTouchTarget;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int flags = y0.x_2.u(12582913);
        CollectionExtensions.screenContent(
                this.items,
                this.parseCursor,
                this.duplicateKeepStrategy,
                this.launch,
                this.updateSyncMode,
                this.TaaCore_performCameraRecovery,
                this.createdDefault,
                this.modifier,
                composer,
                flags
        );
        return Unit.INSTANCE;
    }
}
