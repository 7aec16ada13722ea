/*
 * Room DAO for Calendar rows. It reads every row, or the services that are active on a given date
 * joined with CalendarInfo. It can also replace the whole table in one transaction.
 */
package com.lannedor.transport.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.lannedor.transport.data.Calendar
import kotlinx.coroutines.flow.Flow

@Dao
interface CalendarDao {
    @Query("SELECT * FROM Calendar")
    fun loadAll(): LiveData<List<Calendar>>

    /**
     * A service is active when startDate <= currentDate <= endDate, both ends inclusive. routeId
     * and isDirectionAB are not Calendar fields, so they filter on the joined CalendarInfo rows;
     * direction is a list so one or several values can be matched.
     */
    @Query("SELECT * FROM Calendar JOIN CalendarInfo ON Calendar.serviceId_ = CalendarInfo.serviceId_ WHERE Calendar.startDate <= :currentDate AND Calendar.endDate >= :currentDate AND routeId =:routeId AND isDirectionAB in (:direction)")
    fun loadByRouteDirection(routeId: String, direction: List<String>, currentDate: Long): LiveData<List<Calendar>>

    /**
     * The join yields one Calendar row per matching CalendarInfo row, so the same service can
     * appear more than once in the result.
     */
    @Query("SELECT * FROM Calendar JOIN CalendarInfo ON Calendar.serviceId_ = CalendarInfo.serviceId_ WHERE Calendar.startDate <= :currentDate AND Calendar.endDate >= :currentDate ORDER BY Calendar.startDate")
    fun getActiveCalendarsFlow(currentDate: Long): Flow<List<Calendar>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItems(items: List<Calendar>)

    @Query("DELETE FROM Calendar")
    fun deleteAll()

    /**
     * The delete and the insert run in one transaction, so observers never see a half-filled
     * table; a null list leaves the table empty.
     */
    @Transaction
    fun insertData(items: List<Calendar>?){
        deleteAll()
        insertItems(items?: emptyList())
    }
}
