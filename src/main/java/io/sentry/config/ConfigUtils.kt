/*
 * Draws one favorite route as a numbered route item. It takes the route color from the theme's
 * TransportColors by the route's type id, shows the short name and display name, and passes the
 * same favorite back to onClick.
 */
package io.sentry.config

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lazy.numberedRouteItem
import app.transport.theme.ThemeColorsLocals
import app.transport.theme.TransportColors
import app.ui2.FavoriteRouteUi

@Composable
public fun FavoriteRouteButton(
    favoriteRoute: FavoriteRouteUi,
    onClick: (FavoriteRouteUi) -> Unit,
    modifier: Modifier,
) {
    val colors: TransportColors = ThemeColorsLocals.current
    val shortName = favoriteRoute.route.shortName
    val routeColor = colors.colorForTypeId(favoriteRoute.route.type)
    val routeName = favoriteRoute.displayName
    numberedRouteItem(
        shortName,
        routeColor,
        routeName,
        { onClick(favoriteRoute) },
        modifier,
    )
}
