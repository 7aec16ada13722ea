/*
 * Shows the timetable of one route direction at one stop as a list, and opens the full trip
 * schedule when a row in this tab is tapped. onCreateView inflates the RecyclerView and stores it
 * in binding. onActivityCreated runs after it, reads the route, direction, service ids and stop id
 * from the arguments, sets up the list and starts observing stop times from StopViewModel. Click
 * events from the default EventBus arrive only between onResume and onPause.
 */
package app.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import binding.RootViewBinding

import com.lannedor.transport.TransportApplication
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.TransportType
import com.lannedor.transport.event.TimetableClickEvent
import com.lannedor.transport.minsk.R
import com.lannedor.transport.ui.RouteAllStopScheduleActivity
import com.lannedor.transport.viewmodel.StopViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

open class TimetableFragment : Fragment() {

    /**
     * These fields are filled from the arguments in onActivityCreated, and the later non-null
     * assertions rely on that call having run.
     */
    @JvmField var route: Route2? = null
    @JvmField var directionAb = true
    @JvmField var serviceIds: ArrayList<String>? = null
    @JvmField var stopId: String? = null
    @JvmField var binding: RootViewBinding? = null

    /**
     * Comes from the route's transport key in upper case, so a key of "bus" gives
     * TransportType.BUS.
     */
    @JvmField var transportType: TransportType? = null

    @JvmField var stopTimes: List<*>? = null

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The arguments bundle must be present. If "route" is missing, this gives null and route!!
        // then throws.
        route = arguments!!.getSerializable("route") as Route2?
        directionAb = arguments!!.getBoolean("is_direction_ab")
        serviceIds = arguments!!.getStringArrayList("service_id_list")
        stopId = arguments!!.getString("stop_id")
        val transport = route!!.getTransportTypeEnum().key
        // An empty or null key is rejected here, before valueOf can fail on it.
        if (TextUtils.isEmpty(transport)) {
            throw IllegalArgumentException("Transport type is null")
        }
        // valueOf throws IllegalArgumentException if the upper-cased key names no constant.
        transportType = TransportType.valueOf(transport!!.uppercase(Locale.getDefault()))
        val transportTypeEnum = route!!.getTransportTypeEnum()
        activity!!.resources.getColor(transportTypeEnum.colorRes)
        // binding was set in onCreateView, which runs before this method, so the assertion holds.
        with((binding!!.root as RecyclerView)) {
            layoutManager = LinearLayoutManager(activity)
        }
        // When the noAds flag is set, the list's padding drops to zero on every side.
        if (TransportApplication.instance!!.noAds) {
            (binding!!.root as RecyclerView).setPadding(0, 0, 0, 0)
        }
        val viewModel = ViewModelProvider(this).get(StopViewModel::class.java)
        // The observer is tied to the view lifecycle, so no updates reach a destroyed view.
        viewModel.getTimesForStop(activity!!, route!!.id, directionAb, serviceIds!!, stopId!!)!!
            .observe(viewLifecycleOwner, TimetableObserver(this, 1))
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance and its fields are kept across configuration changes, but onActivityCreated
        // still runs again for each new view.
        retainInstance = true
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_timetable2, container, false)
            ?: throw NullPointerException("rootView")
        // The layout's root must be a RecyclerView or this cast throws ClassCastException.
        val rootView = view as RecyclerView
        val viewBinding = RootViewBinding()
        viewBinding.root = rootView
        binding = viewBinding
        return rootView
    }

    final override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    final override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onTimetableClickEvent(event: TimetableClickEvent) {
        // Every registered timetable fragment gets each event, and only the one whose "position"
        // argument matches tabIndex reacts. A missing "position" reads as 0.
        if (event.tabIndex == arguments!!.getInt("position")) {
            val tripId = event.tripId
            // A trip id of -1 launches nothing.
            if (tripId != -1) {
                val intent = Intent(activity, RouteAllStopScheduleActivity::class.java)
                intent.putExtra("route", route)
                val transportTypeEnum = route!!.getTransportTypeEnum()
                @ColorInt val toolbarColor =
                    activity!!.resources.getColor(transportTypeEnum.colorRes)
                intent.putExtra("toolbar_color", toolbarColor)
                intent.putExtra("stop_id", stopId)
                intent.putExtra("trip_id", tripId)
                activity!!.startActivity(intent)
            }
        }
    }
}
