/*
 * Maps a fixed index to a Room DAO implementation over one AppDatabase_Impl, serving as the
 * initializer function for a lazily created DAO.
 */
package database

import app.transport.db.CalendarDaoImpl
import app.transport.db.FavoriteRouteDaoImpl
import app.transport.db.FavoriteStopDaoImpl
import app.transport.db.RouteDaoImpl
import app.transport.db.RouteStopDaoImpl
import app.transport.db.StopDaoImpl
import app.transport.db.StopTimeDaoImpl
import app.transport.db.TimeDaoImpl
import app.transport.db.TimePackDaoImpl
import app.transport.db.TripDaoImpl
import com.lannedor.transport.db.AppDatabase_Impl

/**
 * Creates the DAO with the given index for AppDatabase_Impl's lazy properties.
 */
class DaoLazyInit(private val db: AppDatabase_Impl, private val index: Int) : () -> Any {
    /**
     * Each invoke builds a new DAO. Index 4 gives TimePackDaoImpl; any index outside 0 to 8, such
     * as 9 or -1, falls through to RouteStopDaoImpl.
     */
    override fun invoke(): Any = when (index) {
        0 -> RouteDaoImpl(db)
        1 -> StopDaoImpl(db)
        2 -> TripDaoImpl(db)
        3 -> TimeDaoImpl(db)
        4 -> TimePackDaoImpl(db)
        5 -> CalendarDaoImpl(db)
        6 -> FavoriteRouteDaoImpl(db)
        7 -> FavoriteStopDaoImpl(db)
        8 -> StopTimeDaoImpl(db)
        else -> RouteStopDaoImpl(db)
    }
}
