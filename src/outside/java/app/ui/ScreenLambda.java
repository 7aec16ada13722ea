/*
 * Holds a complete set of HomeScreen.render arguments: the four UI states, the route source and
 * four callbacks. It replays the call whenever it is invoked with a RenderContext. The second
 * invoke argument is ignored, and the flag word passed on is always ChangedFlags.update(1).
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.departures.FavoritesUiState;
import app.departures.HomeUiState;
import app.departures.NearbyUiState;
import app.departures.RateDialogUiState;
import navigation.RouteUiStateSource;
import app.runtime.ChangedFlags;
import app.runtime.RenderContext;

public final class ScreenLambda implements Function2 {
    public final HomeUiState homeState;
    public final FavoritesUiState favoritesState;
    public final NearbyUiState nearbyState;
    public final RateDialogUiState rateDialogState;
    public final RouteUiStateSource routeSource;
    public final Function1 onRoutesTabSelected;
    public final Function1 onNearbyEvent;
    public final Function1 onAction;
    public final Function0 onDismissRateDialog;

    public ScreenLambda(HomeUiState homeState, FavoritesUiState favoritesState, NearbyUiState nearbyState, RateDialogUiState rateDialogState, RouteUiStateSource routeSource, Function1 onRoutesTabSelected, Function1 onNearbyEvent, Function1 onAction, Function0 onDismissRateDialog, int changed) {
        this.homeState = homeState;
        this.favoritesState = favoritesState;
        this.nearbyState = nearbyState;
        this.rateDialogState = rateDialogState;
        this.routeSource = routeSource;
        this.onRoutesTabSelected = onRoutesTabSelected;
        this.onNearbyEvent = onNearbyEvent;
        this.onAction = onAction;
        this.onDismissRateDialog = onDismissRateDialog;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RenderContext context = (RenderContext) obj;
        // Every captured value is passed on unchanged, so repeated replays render the same states;
        // only the context differs from call to call.
        HomeScreen.render(
                this.homeState,
                this.favoritesState,
                this.nearbyState,
                this.rateDialogState,
                this.routeSource,
                this.onRoutesTabSelected,
                this.onNearbyEvent,
                this.onAction,
                this.onDismissRateDialog,
                context,
                ChangedFlags.update(1));
        return Unit.INSTANCE;
    }
}
