/*
 * Shows the schedule of one trip of a route in a window sized smaller than the screen. onCreate
 * sizes the root layout and reads the route, stop id, trip id and toolbar colour from intent
 * extras. It then sets up the toolbar and observes the trip loaded by StopViewModel twice: once to
 * set the action bar title and subtitle, and once through TimetableObserver. The close menu item
 * finishes the activity.
 */
package com.lannedor.transport.ui

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.TimetableObserver
import com.lannedor.transport.TransportApplication
import com.lannedor.transport.data.Route2
import com.lannedor.transport.minsk.R
import com.lannedor.transport.databinding.ActivityRouteAllstopScheduleBinding
import com.lannedor.transport.viewmodel.StopViewModel

class RouteAllStopScheduleActivity : AppCompatActivity() {
    /**
     * Set from the required "route" extra; a missing or differently typed extra makes the cast
     * throw.
     */
    lateinit var route: Route2

    var stopId: String? = null

    /**
     * Defaults to 0 when the trip_id extra is absent.
     */
    var tripId = 0
    /**
     * Defaults to 0 when absent, and is applied only when the resource flag enables transport
     * colours.
     */
    var toolbarColor = 0
    lateinit var binding: ActivityRouteAllstopScheduleBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRouteAllstopScheduleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Shrink the root layout so a margin is left around the screen edges
        run {
            val layoutParams: ViewGroup.LayoutParams = binding.root.layoutParams
            val heightPx = resources.displayMetrics.heightPixels.toFloat()
            val metrics = DisplayMetrics()
            val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(metrics)
            // Example: a 2000 px tall screen with density 2.0 gives a height of 2000 - 48 = 1952
            // px.
            layoutParams.height = heightPx.toInt() - (24 * metrics.density).toInt()
        }
        run {
            val layoutParams: ViewGroup.LayoutParams = binding.root.layoutParams
            val widthPx = resources.displayMetrics.widthPixels.toFloat()
            val metrics = DisplayMetrics()
            val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(metrics)
            // Example: a 1080 px wide screen with density 2.75 gives a width of 1080 - 264 = 816
            // px, leaving a side margin.
            layoutParams.width = widthPx.toInt() - (96 * metrics.density).toInt()
        }
        route = intent.getSerializableExtra("route") as Route2
        stopId = intent.getStringExtra("stop_id")
        tripId = intent.getIntExtra("trip_id", 0)
        toolbarColor = intent.getIntExtra("toolbar_color", 0)
        val hasTransportColor = resources.getBoolean(R.bool.toolbar_has_transport_color)
        binding.appbarPanel.toolbar.setBackgroundColor(
            if (hasTransportColor) toolbarColor else resources.getColor(R.color.toolbar_background)
        )
        // A single space blanks the default title text; the route number is shown in
        // actionBarNumber instead.
        binding.appbarPanel.toolbar.title = " "
        binding.appbarPanel.actionBarNumber.text = route.shortName
        // Must run before the trip observer fires, because the observer dereferences
        // supportActionBar with !!.
        setSupportActionBar(binding.appbarPanel.toolbar)
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        val viewModel = ViewModelProvider(this)[StopViewModel::class.java]
        // Title and subtitle are reset each time the trip data emits; the emitted trip itself is
        // not read.
        viewModel.loadTripById(this, tripId)
            .observe(this) { trip ->
                val actionBar = supportActionBar
                actionBar!!.title = route.name
                actionBar.subtitle = getString(R.string.route_actual_schedule_text)
            }

        viewModel.loadTripById(this, tripId).observe(this, TimetableObserver(this, 0))

        TransportApplication.trackScreen("route_schedule")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.route_allstop_schedule, menu)
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_close -> {
                finish()
            }
        }
        // Returns the superclass result even after finish, so every item, close included, still
        // reaches default handling.
        return super.onOptionsItemSelected(menuItem)
    }
}
