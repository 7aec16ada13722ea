/*
 * Checks rules of the timetable data classes that need no database. These cover how a route's type
 * id, short name and reversed name are derived, and how a calendar's day flags give a title, a
 * sort order and a day-only equality. They also cover the exact-key direction groups and how a
 * timetable row pads and reports minutes.
 */
package com.lannedor.transport.data

import com.lannedor.transport.minsk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DataRulesTest {

    /**
     * Builds a Calendar from a seven-character mask with Monday first, where '1' turns a day on;
     * "0000011" sets only Saturday and Sunday.
     */
    private fun calendar(days: String) = Calendar(
        "s", days[0] == '1', days[1] == '1', days[2] == '1', days[3] == '1',
        days[4] == '1', days[5] == '1', days[6] == '1', 0L, 0L,
    )

    @Test
    fun routeTypeIdMapsToTransportType() {
        assertEquals(TransportType.TROL, Route2("1", "12", "A - B", "800", "").getTransportTypeEnum())
        assertEquals(TransportType.NIGHTBUS, Route2("2", "N1", "A - B", "0", "").getTransportTypeEnum())
    }

    @Test(expected = NullPointerException::class)
    fun unknownRouteTypeFails() {
        // A type id with no mapping throws NullPointerException instead of returning a default.
        Route2("1", "12", "A - B", "77", "").getTransportTypeEnum()
    }

    @Test
    fun shortNameIndexKeepsDigitsOnly() {
        // The passed index 99 is ignored: the index comes from the digits of the short name, so
        // "12A" gives 12 and "A", with no digits, gives 0.
        assertEquals(12, Route2("1", "12A", "n", "3", "", shortNameIndex = 99).shortNameIndex)
        assertEquals(0, Route2("1", "A", "n", "3", "").shortNameIndex)
    }

    @Test
    fun reverseDirectionSwapsEndStops() {
        // getName(true) keeps the "Start - End" order; getName(false) swaps the two parts around "
        // - ".
        val route = Route2("1", "1", "Station - Airport", "3", "")
        assertEquals("Station - Airport", route.getName(true))
        assertEquals("Airport - Station", route.getName(false))
    }

    @Test
    fun calendarDaysGiveTitleAndOrder() {
        assertEquals(R.string.working_days, calendar("1111100").weekdaysTitle)
        assertEquals(R.string.weekend, calendar("0000011").weekdaysTitle)
        assertEquals(R.string.all_days, calendar("1111111").weekdaysTitle)
        // Working days sort first with 1, weekends after with 10, and a mask that matches neither
        // pattern gets 0.
        assertEquals(1, calendar("1111100").getOrderNumber())
        assertEquals(10, calendar("0000011").getOrderNumber())
        assertEquals(0, calendar("1010101").getOrderNumber())
        // equalsDays compares only the day flags, so a different serviceId_ and endDate still
        // count as equal.
        assertTrue(calendar("1111100").equalsDays(calendar("1111100").copy(serviceId_ = "other", endDate = 5)))
    }

    @Test
    fun directionGroupsMatchExactKeys() {
        // Membership is by exact string: "a-b3" counts as group A, and "b-a" belongs to group B
        // only.
        assertTrue("a-b3" in DirectionSets.getGroupA())
        assertTrue("b-a" in DirectionSets.getGroupB())
        assertTrue("b-a" !in DirectionSets.getGroupA())
    }

    @Test
    fun timetableRowPadsMinutes() {
        val row = TimetableRow()
        row.addMinutes(5)
        row.addMinutes(42)
        assertEquals("05", row.getMinuteString(0))
        assertEquals("-", row.getMinuteString(2))
        // Each minute is padded to two digits and followed by four spaces; an index past the added
        // minutes gives "-", and a minute added with no trip id reports -1.
        assertEquals("05    42    ", row.minutesString)
        assertEquals(-1, row.getTripId(0))
    }
}
