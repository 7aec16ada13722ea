/*
 * Converts a favourite stop row, with its joined route and stop, into the UI model.
 */
package stops

import app.ui2.FavoriteStopUi
import app.ui2.StopUi
import com.lannedor.transport.data.FavoriteStopFull
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import mapping.RouteUiMapper

/** A favourite stop of a route, named after the stop. */
fun FavoriteStopFull.toFavoriteStopUi(): FavoriteStopUi {
    // The relations are lists, and only their first element is used. With no stop row, the stop UI
    // is null and the name falls back to stopId.
    val route = route.firstOrNull() as Route2?
    val stop = stop.firstOrNull() as Stop2?
    return FavoriteStopUi(
        routeId,
        stopId,
        isDirectionAB,
        route?.let(RouteUiMapper::toRouteUiModel),
        stop?.let { StopUi(it.id, it.name, it.lat, it.lon) },
        stop?.name ?: stopId,
    )
}
