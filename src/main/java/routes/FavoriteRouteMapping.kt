package routes

import app.ui2.FavoriteRouteUi
import com.lannedor.transport.data.FavoriteRoute2
import mapping.AttributeUtil

/** A favourite route, named after the chosen direction. */
fun FavoriteRoute2.toFavoriteRouteUi(): FavoriteRouteUi =
    FavoriteRouteUi(AttributeUtil.toRouteUiModel(route), isDirectionAB, route.getName(isDirectionAB))
