/*
 * Exposes favorite stops, favorite routes and the no-ads flag as one UI state. Three flows are
 * combined into FavoritesUiState, with entities mapped to UI models and held as a StateFlow in the
 * view model scope. The two load functions call loadAll on the same DAOs outside that combined
 * flow.
 */
package com.lannedor.transport.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingState
import app.departures.FavoritesUiState
import com.lannedor.transport.data.FavoriteRoute2
import com.lannedor.transport.data.FavoriteStopFull
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import routes.toFavoriteRouteUi
import stops.toFavoriteStopUi
import transport.FavoritesSource
import kotlinx.collections.immutable.toImmutableList

class FavoritesViewModel(private val favoritesRepository: FavoritesSource) : ViewModel() {
    /**
     * Each time any of the three flows emits, the whole state is rebuilt, and combine emits
     * nothing until each flow has emitted once. Upstream collection stops five seconds after the
     * last subscriber leaves. Until the first combined value arrives, the null lists mark data not
     * yet loaded.
     */
    val uiState =
        combine(
            BillingState.noAds,
            favoritesRepository.favoriteStopDao.loadAllFlow(),
            favoritesRepository.favoriteRouteDao.loadAllFlow(),
        )
        { isPaid: Boolean,
          stops: List<FavoriteStopFull>,
          routes: List<FavoriteRoute2>,
            ->
            FavoritesUiState(
                isPaid = isPaid,
                stops = stops.map(FavoriteStopFull::toFavoriteStopUi).toImmutableList(),
                routes = routes.map(FavoriteRoute2::toFavoriteRouteUi).toImmutableList(),
            )
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue =
                    FavoritesUiState(
                        isPaid = false,
                        stops = null,
                        routes = null,
                    ),
            )

    fun loadStops() =
        favoritesRepository.favoriteStopDao.loadAll()

    fun loadRoutes() =
        favoritesRepository.favoriteRouteDao.loadAll()
}
