package routes

import app.ui2.FavoriteRouteUi
import com.lannedor.transport.data.FavoriteRoute2
import mapping.RouteUiMapper

/** A favourite route, named after the chosen direction. */
fun FavoriteRoute2.toFavoriteRouteUi(): FavoriteRouteUi =
    FavoriteRouteUi(RouteUiMapper.toRouteUiModel(route), isDirectionAB, route.getName(isDirectionAB))
