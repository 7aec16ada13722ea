package departures

import app.departures.DirectionFilter
import app.ui2.NearbyStopUi
import kotlinx.collections.immutable.ImmutableList

/** What the nearby tab shows (NearbyViewModel.uiState). */
sealed interface HomeState {
    /** Location permission not asked yet. */
    data object PermissionRequired : HomeState
    /**
     * The user refused, but the system may still show the request again.
     */
    data object PermissionDenied : HomeState
    /**
     * The system no longer shows the request; only the app's settings page can grant it.
     */
    data object PermanentlyDenied : HomeState
    /** No position could be had and no stops are shown. */
    data object LocationError : HomeState
    /**
     * Shown while the first position or stop list is being found.
     */
    data object Loading : HomeState

    /**
     * The stops come with the filter they were built under and with flags for refreshes in
     * progress.
     */
    data class Content(
        val stops: ImmutableList<NearbyStopUi>,
        val isRefreshing: Boolean,
        val directionFilter: DirectionFilter,
        val isLocationUpdating: Boolean,
    ) : HomeState
}

/** What the nearby tab tells its view model (NearbyViewModel.onEvent). */
sealed interface HomeEvent {
    /**
     * The defaults mean a plain denial and no skipping of the cached position phase.
     */
    data class PermissionResult(
        val granted: Boolean,
        val permanentlyDenied: Boolean = false,
        val skipCachedPhase: Boolean = false,
    ) : HomeEvent

    /** Find the position again (e.g. the screen came back to the foreground). */
    data object RefreshRequested : HomeEvent

    /** Pull-to-refresh. */
    data object ForceRefresh : HomeEvent

    /** Cycle the direction filter: both, B, A. */
    data object DirectionToggled : HomeEvent

    /** The tab became (in)visible; with [detail], active = false while a stop's departures are open. */
    data class ActiveChanged(val active: Boolean, val detail: Boolean = false) : HomeEvent
}
