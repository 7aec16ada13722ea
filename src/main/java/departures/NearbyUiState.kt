package departures

import app.departures.DirectionFilter
import app.ui2.NearbyStopUi
import kotlinx.collections.immutable.ImmutableList

/** What the nearby tab shows (NearbyViewModel.uiState). */
sealed interface NearbyUiState {
    /** Location permission not asked yet. */
    data object PermissionRequired : NearbyUiState
    data object PermissionDenied : NearbyUiState
    data object PermanentlyDenied : NearbyUiState
    /** No position could be had and no stops are shown. */
    data object LocationError : NearbyUiState
    data object Loading : NearbyUiState

    /**
     * The list and both progress flags sit in one state, so a refresh or a new position fix can be
     * shown over the stops already listed.
     */
    data class Content(
        val stops: ImmutableList<NearbyStopUi>,
        val isRefreshing: Boolean,
        val directionFilter: DirectionFilter,
        val isLocationUpdating: Boolean,
    ) : NearbyUiState
}

/** What the nearby tab tells its view model (NearbyViewModel.onEvent). */
sealed interface NearbyEvent {
    /**
     * Both flags default to false, so a plain grant or denial needs only granted.
     */
    data class PermissionResult(
        val granted: Boolean,
        val permanentlyDenied: Boolean = false,
        val skipCachedPhase: Boolean = false,
    ) : NearbyEvent

    /** Find the position again (e.g. the screen came back to the foreground). */
    data object RefreshRequested : NearbyEvent

    /** Pull-to-refresh. */
    data object ForceRefresh : NearbyEvent

    /** Cycle the direction filter: both, B, A. */
    data object DirectionToggled : NearbyEvent

    /** The tab became (in)visible; with [detail], active = false while a stop's departures are open. */
    data class ActiveChanged(val active: Boolean, val detail: Boolean = false) : NearbyEvent
}
