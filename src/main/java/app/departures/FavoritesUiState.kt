package app.departures

import app.ui2.FavoriteRouteUi
import app.ui2.FavoriteStopUi
import kotlinx.collections.immutable.ImmutableList

/** The favourites tab; the lists are null until the database has answered. */
data class FavoritesUiState(
    val isPaid: Boolean,
    val stops: ImmutableList<FavoriteStopUi>?,
    val routes: ImmutableList<FavoriteRouteUi>?,
)
