/*
 * Renders the home screen from four observable states. On each pass it reads the current home,
 * favorites, nearby and rate dialog values and builds or reuses three callbacks bound to view
 * models. It then hands everything, with routeSource and onAction, to HomeScreen.render. The skip
 * check at the top lets the render context bypass the whole body when its flags and skipping state
 * allow.
 */
package app.ui;

import androidx.room.r0;

import com.lannedor.transport.ui.HomeActivityCompose;
import com.lannedor.transport.viewmodel.HomeViewModel;
import com.lannedor.transport.viewmodel.NearbyViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import app.departures.FavoritesUiState;
import app.departures.HomeUiState;
import app.departures.NearbyUiState;
import app.departures.RateDialogUiState;
import navigation.RouteUiStateSource;
import app.runtime.EmptyValue;
import app.runtime.MutableValueState;
import app.runtime.RenderContext;
import app.runtime.RenderContextImpl;
import app.runtime.Slots;
import app.runtime.ValueState;

public final class HomeContentLambda implements Function2 {
    public final RouteUiStateSource routeSource;
    public final HomeActivityCompose activity;
    public final Function1 onAction;
    /**
     * The states are read with getValue on every pass, so the screen always receives their current
     * values rather than values captured at construction.
     */
    public final ValueState homeState;
    public final ValueState favoritesState;
    public final ValueState nearbyState;
    public final ValueState rateDialogState;

    public HomeContentLambda(RouteUiStateSource routeSource, HomeActivityCompose activity, Function1 onAction, MutableValueState homeState, MutableValueState favoritesState, MutableValueState nearbyState, MutableValueState rateDialogState) {
        this.routeSource = routeSource;
        this.activity = activity;
        this.onAction = onAction;
        this.homeState = homeState;
        this.favoritesState = favoritesState;
        this.nearbyState = nearbyState;
        this.rateDialogState = rateDialogState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RenderContext context = (RenderContext) obj;
        RenderContextImpl contextImpl;
        // The low two bits must equal 2 and the context must be skipping; contextImpl is assigned
        // only when the first test passes, and it is used only on that path.
        if ((((Number) obj2).intValue() & 3) == 2 && (contextImpl = (RenderContextImpl) context).isSkipping()) {
            contextImpl.skipToGroupEnd();
        } else {
            HomeUiState homeUiState = (HomeUiState) this.homeState.getValue();
            FavoritesUiState favoritesUiState = (FavoritesUiState) this.favoritesState.getValue();
            NearbyUiState nearbyUiState = (NearbyUiState) this.nearbyState.getValue();
            RateDialogUiState rateDialogUiState = (RateDialogUiState) this.rateDialogState.getValue();
            HomeActivityCompose activity = this.activity;
            HomeViewModel homeViewModel = activity.getHomeViewModel();
            RenderContextImpl composer = (RenderContextImpl) context;

            // Each callback is remembered and only recreated when its view model changes.
            composer.startGroup(5004770);
            // A callback is rebuilt when the view model differs from the one last recorded here,
            // or when nothing has been remembered yet (Slots.EMPTY), as on the first pass.
            boolean homeChanged = composer.changed(homeViewModel);
            Object routesTabCallback = composer.rememberedValue();
            EmptyValue empty = Slots.EMPTY;
            if (homeChanged || routesTabCallback == empty) {
                androidx.room.q_2 reference = new androidx.room.q_2(1, homeViewModel, HomeViewModel.class, "onRoutesTabSelected",
                        "onRoutesTabSelected(Ljava/lang/String;)V", 0, 2);
                // Storing the new reference lets the next pass find it and reuse it instead of
                // allocating again.
                composer.updateRememberedValue(reference);
                routesTabCallback = reference;
            }
            KFunction routesTabFunction = (KFunction) routesTabCallback;
            // Each group closes before the next opens. All three groups use key 5004770 and differ
            // only by their order, so moving or removing one changes which remembered value the
            // others find.
            composer.endGroup(false);
            Function1 onRoutesTabSelected = (Function1) routesTabFunction;

            // The nearby view model is read through the activity's nearbyViewModelLazy field
            // rather than a getter.
            NearbyViewModel nearbyViewModel = (NearbyViewModel) activity.nearbyViewModelLazy.getValue();
            composer.startGroup(5004770);
            boolean nearbyChanged = composer.changed(nearbyViewModel);
            Object nearbyCallback = composer.rememberedValue();
            if (nearbyChanged || nearbyCallback == empty) {
                nearbyCallback = new androidx.room.q_2(1, nearbyViewModel, NearbyViewModel.class, "onEvent",
                        "onEvent(Lcom/lannedor/transport/ui/compose/screens/NearbyEvent;)V", 0, 3);
                composer.updateRememberedValue(nearbyCallback);
            }
            KFunction nearbyFunction = (KFunction) nearbyCallback;
            composer.endGroup(false);
            Function1 onNearbyEvent = (Function1) nearbyFunction;

            // getHomeViewModel is called again here, and the dismiss callback's change check uses
            // this second result.
            HomeViewModel homeViewModel2 = activity.getHomeViewModel();
            composer.startGroup(5004770);
            boolean dismissChanged = composer.changed(homeViewModel2);
            Object dismissCallback = composer.rememberedValue();
            if (dismissChanged || dismissCallback == empty) {
                // Unlike the other two callbacks, this reference takes no argument and is used as
                // a Function0.
                dismissCallback = new r0(0, homeViewModel2, HomeViewModel.class, "dismissRateDialog", "dismissRateDialog()V", 0, 3);
                composer.updateRememberedValue(dismissCallback);
            }
            KFunction dismissFunction = (KFunction) dismissCallback;
            composer.endGroup(false);
            Function0 onDismissRateDialog = (Function0) dismissFunction;

            HomeScreen.render(
                    homeUiState,
                    favoritesUiState,
                    nearbyUiState,
                    rateDialogUiState,
                    this.routeSource,
                    onRoutesTabSelected,
                    onNearbyEvent,
                    this.onAction,
                    onDismissRateDialog,
                    composer, 0);
        }
        return Unit.INSTANCE;
    }
}
