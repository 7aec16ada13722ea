/*
 * Shows one stop of a route in one travel direction: onCreate reads the route, stop and direction
 * from the arguments, and onCreateView inflates the binding, both before onActivityCreated uses
 * them. onActivityCreated logs the screen, shows the activity's loading view, subscribes two
 * TabsObserver instances to StopViewModel results, and styles the toolbar and tabs by transport
 * type. The favourite state lives in isFavorite, survives recreation through the saved state, and
 * reaches the menu only through updateFavoriteIcon. onResume shows or hides the ad banner.
 */
package app.ui

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.appodeal.ads.Appodeal
import com.google.android.material.tabs.TabLayout
import com.lannedor.transport.TransportApplication
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.databinding.FragmentStopBinding
import com.lannedor.transport.minsk.R
import com.lannedor.transport.viewmodel.StopViewModel
import reporting.ErrorReporter
import tasks.StopFavoriteTask
import views.ThemeUtils

class StopFragment : Fragment() {

    /**
     * Assigned in onCreateView; onActivityCreated and onResume read it, so they rely on the view
     * having been created first.
     */
    lateinit var binding: FragmentStopBinding
    /**
     * Set in onCreate from the arguments; later code dereferences route and stop with !!, so the
     * arguments must contain both.
     */
    @JvmField var route: Route2? = null
    @JvmField var stop: Stop2? = null
    var favoriteMenuItem: MenuItem? = null
    /**
     * Picks the subtitle's end stop and is passed to the view model and the favourite task.
     */
    @JvmField var isDirectionAB: Boolean = true
    /**
     * A plain JVM field that other code may write; the menu shows a new value only after
     * updateFavoriteIcon runs.
     */
    @JvmField var isFavorite: Boolean = false

    companion object {
        const val KIND_DAY_TABS = 0
    }

    /**
     * Does nothing until the menu item exists and route and stop are set; a favourite shows the
     * pressed icon and the "remove" title.
     */
    fun updateFavoriteIcon() {
        if (favoriteMenuItem != null && route != null && stop != null) {
            favoriteMenuItem!!.setIcon(if (isFavorite) R.drawable.ic_title_favorites_pressed else R.drawable.ic_title_favorites_default)
            favoriteMenuItem!!.setTitle(if (isFavorite) R.string.title_route_favorite_remove else R.string.title_route_favorite)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        TransportApplication.trackScreen("mc.r")

        ErrorReporter.reportRoutePageOpen(TransportApplication.services.analyticsTrackerProvider.get() as AnalyticsTracker, route!!.shortName, stop!!.id)

        val activity = activity
        // Nothing is loaded for an activity that is already finishing.
        if (activity != null && !activity.isFinishing) {
            // The loading view is looked up in the activity's layout and may be absent there.
            val loading = activity.findViewById<View>(R.id.loading)
            if (loading != null) {
                loading.visibility = View.VISIBLE
            }
            val stopViewModel = ViewModelProvider(this).get(StopViewModel::class.java)
            // The second TabsObserver argument tells the results apart: KIND_DAY_TABS (0) for the
            // service id list, 1 for the favorite check.
            stopViewModel.loadServiceIdList(activity, route!!.id, isDirectionAB)!!.observe(viewLifecycleOwner, TabsObserver(this, KIND_DAY_TABS))
            stopViewModel.checkIsFavorite(activity, route!!, stop!!, isDirectionAB).observe(viewLifecycleOwner, TabsObserver(this, 1))
        }

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbar.toolbar)
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar.setTitle(stop!!.name)
        // Direction A→B heads towards the end stop, so the subtitle names it; B→A names the start
        // stop instead.
        actionBar.subtitle = getString(R.string.to_stop, if (isDirectionAB) route!!.getEndStop() else route!!.getStartStop())
        binding.tabs.tabMode = TabLayout.MODE_FIXED

        // A boolean resource chooses between a toolbar coloured by transport type and a neutral
        // toolbar whose tab indicator carries that colour.
        val coloredToolbar = resources.getBoolean(R.bool.toolbar_has_transport_color)
        val color = requireActivity().resources.getColor(route!!.getTransportTypeEnum().colorRes)
        if (coloredToolbar) {
            ThemeUtils.setToolbarColor(requireActivity(), requireActivity().findViewById(R.id.fragment_stop), route!!.getTransportTypeEnum().colorRes)
            actionBar.setBackgroundDrawable(requireActivity().resources.getDrawable(route!!.getTransportTypeEnum().colorRes))
            binding.tabs.setBackgroundColor(color)
        } else {
            actionBar.setBackgroundDrawable(requireContext().getDrawable(R.color.toolbar_background))
            binding.tabs.setBackgroundColor(resources.getColor(R.color.toolbar_background))
            binding.tabs.setSelectedTabIndicatorColor(color)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        route = requireArguments().getSerializable("route") as Route2?
        stop = requireArguments().getSerializable("stop") as Stop2?
        isDirectionAB = requireArguments().getBoolean("is_direction_ab")
        if (savedInstanceState != null) {
            // Only the favourite flag is restored; route, stop and direction are read again from
            // the arguments each time.
            isFavorite = savedInstanceState.getBoolean("isFavorite")
        }
        setRetainInstance(true)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_stop, menu)
        // The item is kept for updateFavoriteIcon; calling it here covers a favourite result that
        // arrived before the menu existed.
        favoriteMenuItem = menu.findItem(R.id.menu_stop_favorite)
        updateFavoriteIcon()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStopBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            android.R.id.home -> {
                requireActivity().finish()
                return true
            }
            R.id.menu_stop_favorite -> {
                if (route == null || stop == null) {
                    return true
                }
                // The current isFavorite value is handed to the task along with the route, stop
                // and direction.
                StopFavoriteTask(requireActivity(), route!!.id, stop!!.id, isDirectionAB, isFavorite).execute()
                return true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    override fun onResume() {
        super.onResume()
        // With noAds set, the banner is hidden and no Appodeal call is made.
        if (TransportApplication.instance!!.noAds) {
            binding.banner.root.visibility = View.GONE
            return
        }
        // Appodeal is bound to the banner view id before the banner is shown.
        Appodeal.setBannerViewId(R.id.banner)
        binding.banner.root.visibility = View.VISIBLE
        Appodeal.show(activity, Appodeal.BANNER_VIEW)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads back.
        outState.putBoolean("isFavorite", isFavorite)
    }
}
