package transport

import com.lannedor.transport.dao.RouteStopDao
import com.lannedor.transport.dao.StopDao

/**
 * Stop data source backed by the stop and route-stop DAOs.
 */
class StopRepository(
    val stopDao: StopDao,
    val routeStopDao: RouteStopDao,
) : StopsSource
