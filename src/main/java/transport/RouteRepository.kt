package transport

import com.lannedor.transport.dao.RouteDao
import com.lannedor.transport.data.Route2
import kotlinx.coroutines.flow.Flow

/** All routes, as the routes tab lists them. */
interface RouteRepository {
    fun getAllRoutesFlow(): Flow<List<Route2>>
}

/** Routes from the routes table, in list order. */
class RouteDataSource(private val routeDao: RouteDao) : RouteRepository {
    /**
     * The DAO's flow is returned unchanged, so list order comes only from the DAO query.
     */
    override fun getAllRoutesFlow(): Flow<List<Route2>> = routeDao.loadAllOrderedFlow()
}
