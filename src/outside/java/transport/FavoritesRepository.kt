package transport

import com.lannedor.transport.dao.FavoriteRouteDao
import com.lannedor.transport.dao.FavoriteStopDao

/**
 * Favorites source backed by the favourite stop and route DAOs.
 */
class FavoritesRepository(
    val favoriteStopDao: FavoriteStopDao,
    val favoriteRouteDao: FavoriteRouteDao,
) : FavoritesSource
