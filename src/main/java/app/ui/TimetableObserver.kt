/*
 * Applies LiveData timetable results to one of two screens chosen by kind; target and data are
 * cast unchecked, so they must match that kind. Kind 0 shows one TimePack on a
 * RouteAllStopScheduleActivity: the header stop names, a ScheduleAdapter that highlights the
 * current stop in the toolbar color, and a scroll to near that stop. Any other kind turns a list
 * of TimePacks into hourly TimetableRows for a TimetableFragment's stop. That branch also stores
 * the sorted times on the fragment, scrolls to the current hour and hides the loading view of the
 * StopFragment tagged "fragment_stop".
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.lannedor.transport.data.TimePack
import com.lannedor.transport.data.TimetableRow
import com.lannedor.transport.minsk.R
import com.lannedor.transport.ui.RouteAllStopScheduleActivity
import java.util.Calendar
import java.util.Date

class TimetableObserver(@JvmField val target: Any?, @JvmField val kind: Int) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> {
                val scheduleAdapter: ScheduleAdapter
                val activity = target as RouteAllStopScheduleActivity
                val timePack = data as TimePack
                activity.binding.header.firstStopText.setText(timePack.firstStopName + " -")
                activity.binding.header.lastStopText.setText(timePack.lastStopName)
                // index of the current stop on the route, 0 when it is missing
                val iterator = timePack.stops.iterator()
                var selectedIndex = 0
                // Counts the stops before the first one equal to stopId; for stops [a, b, c] and
                // stopId c the loop breaks with index 2.
                while (true) {
                    if (!iterator.hasNext()) {
                        selectedIndex = 0
                        break
                    }
                    if (iterator.next() == activity.stopId) {
                        break
                    }
                    selectedIndex++
                }
                val recyclerView = activity.binding.recyclerView
                val color = activity.toolbarColor
                scheduleAdapter = ScheduleAdapter()
                scheduleAdapter.selectedIndex = selectedIndex
                scheduleAdapter.selectedColor = color
                val res = activity.resources
                scheduleAdapter.defaultColor = res.getColor(R.color.timetable_minute)
                scheduleAdapter.timePack = timePack
                recyclerView.adapter = scheduleAdapter
                // Keeps two stops above the selected one in view: index 5 scrolls to position 3,
                // and indexes 0 to 2 scroll to 0.
                activity.binding.recyclerView.scrollToPosition(if (selectedIndex > 2) selectedIndex - 2 else 0)
            }
            else -> {
                val fragment = target as TimetableFragment
                val timePacks = data as List<TimePack>
                val stopId = fragment.stopId
                // stopId must be set here, or the !! throws. Sorting compares the time strings,
                // which matches clock order when all of them share the HH:MM width.
                val stopTimes = timePacks.map {
                    val time = it.getTimeForStop(stopId!!)
                    Pair(time, it.tripId)
                }.sortedWith(compareBy { it.first })
                fragment.stopTimes = stopTimes
                var currentHour = -1
                val listRow = ArrayList<TimetableRow>()
                var row = TimetableRow()
                for (stopTime in stopTimes) {
                    val time = stopTime.first
                    val hour = time.substring(0, 2).toInt()
                    val mins = time.substring(3, 5).toInt()
                    // Hours past 24 wrap to the next day, so "25:10" becomes hour 1, minute 10; an
                    // hour of exactly 24 is kept as 24.
                    val hour24 = if (hour > 24) hour - 24 else hour

                    // next row
                    if (currentHour != hour24) {
                        row = TimetableRow().apply { this.hour = hour24 }
                        listRow.add(row)
                    }

                    row.addTripId(stopTime.second)
                    row.addMinutes(mins)
                    currentHour = hour24
                }
                (fragment.binding!!.root as RecyclerView).adapter = TimetableAdapter(fragment.getActivity(), listRow, fragment.transportType, fragment.arguments!!.getInt("position"))

                val calendar = Calendar.getInstance()
                val now = Date(System.currentTimeMillis())
                calendar.time = now
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                var firstRow = 0
                // Counts the leading rows whose hour is before the current hour and stops at the
                // first that is not; rows [5, 6, 14, 15] at 14:30 give 2, the index of the row for
                // hour 14.
                for (row in listRow) {
                    if (row.hour < hour) {
                        firstRow += 1
                    } else {
                        break
                    }
                }
                (fragment.binding!!.root as RecyclerView).layoutManager!!.scrollToPosition(firstRow)
                // The loading view is hidden only while the activity is alive, and the tag must
                // resolve to a StopFragment for the cast to succeed.
                if (fragment.getActivity() != null && !fragment.getActivity()!!.isFinishing) {
                    val loading = (fragment.activity!!.supportFragmentManager.findFragmentByTag("fragment_stop") as StopFragment).getActivity()!!.findViewById<View>(R.id.loading)
                    if (loading != null) {
                        loading.visibility = View.GONE
                    }
                }
            }
        }
    }

}
