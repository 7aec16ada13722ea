/*
 * Route and stop ids are always set, while RouteUi and StopUi may be null, so readers must handle
 * either detail being absent.
 */
package app.ui2

data class FavoriteStopUi(
    val routeId: String,
    val stopId: String,
    val isDirectionAB: Boolean,
    val route: RouteUi?,
    val stop: StopUi?,
    val displayName: String
)
