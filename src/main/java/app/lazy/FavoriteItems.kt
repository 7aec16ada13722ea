/*
 * Draws the favourites tab from FavoritesUiState. It shows nothing while either list is null, a
 * centred message when both lists are empty, and otherwise one lazy column with favourite routes
 * first and favourite stops after. Route rows open through the composition's RouteActions. Stop
 * rows rebuild a Route2 and a Stop2 from the stop's UI data and open the stop screen through
 * InterstitialRouter with the saved direction. FavoriteStopItem is the stop row: the route badge
 * when the route is known, then the stop's display name and the route's name.
 */
package app.lazy

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.clickableItem
import app.departures.FavoritesUiState
import app.routes.LocalRouteActions
import app.transport.theme.ThemeColorsLocals
import app.ui2.FavoriteStopUi
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.minsk.R
import io.sentry.config.FavoriteRouteButton
import routing.InterstitialRouter

/**
 * The favourites tab: the favourite routes, then the favourite stops, each opening its screen the
 * way the route lists and stop lists do; the empty message when there are none.
 */
@Composable
fun FavoritesScreen(uiState: FavoritesUiState, modifier: Modifier = Modifier) {
    val colors = ThemeColorsLocals.current
    val routeActions = LocalRouteActions.current
    val context = LocalContext.current
    // Nothing is shown until the database has answered.
    val routes = uiState.routes ?: return
    // Both lists must be present, so a loaded route list with the stops still null also shows
    // nothing.
    val stops = uiState.stops ?: return
    // The message needs both lists empty; favourite routes alone, or favourite stops alone, still
    // produce the list.
    if (routes.isEmpty() && stops.isEmpty()) {
        Box(modifier.fillMaxSize().background(colors.background).padding(24.dp), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.favorites_empty), color = colors.textPrimary, fontSize = 16.sp, textAlign = TextAlign.Center)
        }
        return
    }
    LazyColumn(modifier.fillMaxSize().background(colors.background).testTag("favorites_list")) {
        // The key includes the direction, so a route saved in both directions gives two distinct
        // keys; duplicate keys would make the lazy column throw. contentType 0 and 1 keep row
        // reuse within each kind of row.
        items(routes, key = { "route_${it.route.id}_${it.isDirectionAB}" }, contentType = { 0 }) {
            FavoriteRouteButton(it, { favorite -> routeActions.openRoute(favorite.route) }, Modifier)
        }
        // The stop prefix and the three ids keep stop keys apart from route keys and from each
        // other.
        items(stops, key = { "stop_${it.routeId}_${it.stopId}_${it.isDirectionAB}" }, contentType = { 1 }) {
            FavoriteStopItem(it, { favorite ->
                val route = favorite.route ?: return@FavoriteStopItem
                val stop = favorite.stop ?: return@FavoriteStopItem
                InterstitialRouter.openStop(
                    context,
                    Route2(route.id, route.shortName, route.name, route.type, route.color),
                    Stop2(stop.id, stop.name).apply { lat = stop.lat; lon = stop.lon },
                    favorite.isDirectionAB,
                )
            })
        }
    }
}

/** A favourite stop: its route's badge, the stop's name and the route's name under it. */
@Composable
fun FavoriteStopItem(favoriteStop: FavoriteStopUi, onClick: (FavoriteStopUi) -> Unit, modifier: Modifier = Modifier) {
    val colors = ThemeColorsLocals.current
    val route = favoriteStop.route
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 60.dp)
            .clickableItem(onClick = { onClick(favoriteStop) })
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without a route the row has no badge and no second line, so only the display name is
        // shown.
        if (route != null) numberBadge(route.shortName, colors.colorForTypeId(route.type))
        Column(Modifier.padding(start = 16.dp)) {
            Text(favoriteStop.displayName, color = colors.listItemTextPrimary, fontSize = 18.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (route != null) {
                Text(route.name, color = colors.listItemTextSecondary, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
