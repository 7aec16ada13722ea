/*
 * Replays CollectionExtensions.sheetContent with a NavStateHolder, a FavoritesUiState, an
 * EventCallbacks and three Function0 callbacks captured at construction, using flags built from
 * the constant 1.
 */
package app.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import analytics.EventCallbacks;

import app.departures.FavoritesUiState;

import app.screens.CollectionExtensions;

import app.state.NavStateHolder;

import y0.Composer;

public final class SheetContentAction implements Function2 {
    public final FavoritesUiState duplicateKeepStrategy;
    public final Function0 onCallback;
    public final NavStateHolder navState;
    public final Function0 onFirst;
    public final EventCallbacks TaaCore_exportRecoveryInfo;
    public final Function0 onThird;

    public SheetContentAction(NavStateHolder onCheckedChange, FavoritesUiState showToast, EventCallbacks setActive, Function0 setIcon, Function0 updateIcon, Function0 showHelp, int unused) {
        // The parameter names do not match the fields they fill, but the order is kept.
        // onCheckedChange, showToast, setActive, setIcon, updateIcon and showHelp reach
        // sheetContent first to sixth as navState, duplicateKeepStrategy,
        // TaaCore_exportRecoveryInfo, onFirst, onCallback and onThird.
        this.navState = onCheckedChange;
        this.duplicateKeepStrategy = showToast;
        this.TaaCore_exportRecoveryInfo = setActive;
        this.onFirst = setIcon;
        this.onCallback = updateIcon;
        this.onThird = showHelp;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int flags = y0.x_2.u(1);
        CollectionExtensions.sheetContent(
                this.navState,
                this.duplicateKeepStrategy,
                this.TaaCore_exportRecoveryInfo,
                this.onFirst,
                this.onCallback,
                this.onThird,
                composer,
                flags
        );
        return Unit.INSTANCE;
    }
}
