package transport

import com.lannedor.transport.dao.FavoriteRouteDao
import com.lannedor.transport.dao.FavoriteStopDao

/** The favourite stops and routes the favourites tab shows. */
interface FavoritesSource {
    /**
     * The DAOs are handed out as they are; callers query and observe them directly.
     */
    val favoriteStopDao: FavoriteStopDao
    val favoriteRouteDao: FavoriteRouteDao
}
