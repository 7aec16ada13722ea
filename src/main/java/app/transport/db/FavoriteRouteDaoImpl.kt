/*
 * Gives FavoriteRouteDao its Room-backed behavior, where a favorite is a route id plus a direction
 * flag. Deletes and inserts run through performBlocking as write transactions. load, loadAll and
 * loadAllFlow return observable results that Room queries again when their tables change.
 * insertionAdapter uses type 1 of MultiEntityInsertAdapter, whose INSERT OR REPLACE makes an
 * insert that clashes with an existing row's key replace that row.
 */
package app.transport.db

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import app.coroutines.JsonFactory
import app.coroutines.LambdaSwitch
import app.coroutines.MultiLambda1
import com.lannedor.transport.dao.FavoriteRouteDao
import com.lannedor.transport.data.FavoriteRoute
import com.lannedor.transport.data.FavoriteRoute2
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class FavoriteRouteDaoImpl(
    database: RoomDatabase
): FavoriteRouteDao {

    val database: RoomDatabase = database

    val insertionAdapter: MultiEntityInsertAdapter = MultiEntityInsertAdapter(1)


    /**
     * Type 0 of RouteFavoriteStatement deletes only rows that match both routeId and direction, so
     * the same route's other direction stays a favorite.
     */
    override fun delete(routeId: String, isDirectionAB: Boolean) {
        performBlocking(
            this.database,
            false,
            true,
            RouteFavoriteStatement(0, routeId, isDirectionAB)
        )
    }

    override fun deleteAll() {
        performBlocking(
            this.database,
            false,
            true,
            LambdaSwitch(5)
        )
    }

    override fun insert(item: FavoriteRoute) {
        performBlocking(
            this.database,
            false,
            true,
            JsonFactory(7, this, item)
        )
    }

    override fun insertItems(items: List<FavoriteRoute>) {
        performBlocking(
            this.database,
            false, true,
            JsonFactory(6, this, items)
        )
    }

    /**
     * Type 1 of RouteFavoriteStatement reads at most one row, so the LiveData holds null while no
     * matching favorite exists and updates after any change to route_favorites.
     */
    override fun load(routeId: String, isDirectionAB: Boolean): LiveData<FavoriteRoute?> {
        return this.database.invalidationTracker.createLiveData(
            arrayOf("route_favorites"),
            false,
            RouteFavoriteStatement(1, routeId, isDirectionAB)
        ) as LiveData<FavoriteRoute?>
    }

    override fun loadAll(): LiveData<List<FavoriteRoute2>> {
        return this.database.invalidationTracker.createLiveData(
            arrayOf("route_favorites", "routes"),
            false,
            LambdaSwitch(6)
        ) as LiveData<List<FavoriteRoute2>>
    }

    /**
     * Unlike load, this is a Flow; Room re-runs it when route_favorites or routes change.
     */
    override fun loadAllFlow(): Flow<List<FavoriteRoute2>> {
        return createFlow(
            database,
            false,
            arrayOf("route_favorites", "routes"),
            MultiLambda1(8)
        ) as Flow<List<FavoriteRoute2>>
    }
}
