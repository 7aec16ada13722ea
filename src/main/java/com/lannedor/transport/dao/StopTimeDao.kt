package com.lannedor.transport.dao

import androidx.room.Dao
import com.lannedor.transport.data.StopDepartureIndexed
import com.lannedor.transport.data.StopTime
import kotlinx.coroutines.flow.Flow

/**
 * The `stop_times` index built from the time packs; the queries are in StopTimeDaoImpl.
 */
@Dao
interface StopTimeDao {
    fun insertAll(stopTimes: List<StopTime>)

    fun deleteAll()

    /**
     * Results come from collecting the Flow rather than from a suspending call. departureFrom and
     * departureTo bound the departure time.
     */
    fun getDeparturesForStopsFlow(
        stopIds: List<String>,
        serviceIds: List<String>,
        departureFrom: Int,
        departureTo: Int,
    ): Flow<List<StopDepartureIndexed>>
}
