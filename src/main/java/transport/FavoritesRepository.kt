/*
 * Supplies FavoritesSource with its two overridden DAO properties, favorite stops and favorite
 * routes.
 */
package transport

import com.lannedor.transport.dao.FavoriteRouteDao
import com.lannedor.transport.dao.FavoriteStopDao

class FavoritesRepository(
    override val favoriteStopDao: FavoriteStopDao,
    override val favoriteRouteDao: FavoriteRouteDao,
) : FavoritesSource
