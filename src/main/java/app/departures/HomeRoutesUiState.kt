package app.departures

import app.ui2.RouteUi
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap

/** The routes tab: the routes of each transport type (by Route2.type) and the grid/list choice. */
data class HomeRoutesUiState(
    val routesByType: ImmutableMap<String, ImmutableList<RouteUi>>,
    val isGridMode: Boolean,
)
