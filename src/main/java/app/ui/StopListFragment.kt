/*
 * Shows the stops of one route in one travel direction, with menu items for swapping the direction
 * and for the favourite state. onActivityCreated reads the route argument, takes the direction and
 * favourite flag from the saved state or the direction from the route, styles the toolbar, sets
 * its titles and then calls loadRouteData. loadRouteData subscribes RouteObserver instances to the
 * StopListViewModel stop list for the current direction and to its favourite check. The direction
 * item flips isDirectionAB and repeats that load, while the favourite item starts
 * RouteFavoriteTask. onCreateView keeps the banner view for onResume.
 */
package app.ui

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appodeal.ads.Appodeal
import com.lannedor.transport.TransportApplication
import com.lannedor.transport.data.Route2
import com.lannedor.transport.minsk.R
import com.lannedor.transport.viewmodel.StopListViewModel
import tasks.RouteFavoriteTask
import views.ThemeUtils

class StopListFragment : Fragment() {

    /**
     * Only set in onActivityCreated, so menu code that may run earlier has to check it for null.
     */
    @JvmField var route: Route2? = null
    var routeDirectionMenuItem: MenuItem? = null
    var favoriteMenuItem: MenuItem? = null
    var isDirectionAB: Boolean = true
    @JvmField var isFavorite: Boolean = false
    var bannerView: View? = null
    /**
     * Keeps the previous favourite LiveData so loadRouteData can detach its observers before
     * subscribing to a fresh one.
     */
    var favoriteData: LiveData<*>? = null

    companion object {
        const val KIND_STOP_LIST = 0
    }

    fun loadRouteData() {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            // ViewModelProvider with this fragment as owner returns the same view model on every
            // call, so each direction toggle reuses it.
            val stopViewModel = ViewModelProvider(this).get(StopListViewModel::class.java)
            (if (isDirectionAB) stopViewModel.loadByRouteAB(activity, route!!) else stopViewModel.loadByRouteBA(activity, route!!))!!.observe(viewLifecycleOwner, RouteObserver(this, KIND_STOP_LIST))
            // The other direction's stops and favourite state would otherwise stay observed and
            // overwrite this direction's on the next table change.
            (if (isDirectionAB) stopViewModel.loadByRouteBA(activity, route!!) else stopViewModel.loadByRouteAB(activity, route!!))!!.removeObservers(viewLifecycleOwner)
            // Without this, each toggle would leave another RouteObserver(this, 1) attached to an
            // earlier favourite query.
            favoriteData?.removeObservers(viewLifecycleOwner)
            favoriteData = stopViewModel.checkIsFavorite(activity, route!!, isDirectionAB)
            favoriteData!!.observe(viewLifecycleOwner, RouteObserver(this, 1))
        }
    }

    fun updateFavoriteIcon() {
        if (favoriteMenuItem != null && route != null) {
            favoriteMenuItem!!.setIcon(if (isFavorite) R.drawable.ic_title_favorites_pressed else R.drawable.ic_title_favorites_default)
            favoriteMenuItem!!.setTitle(if (isFavorite) R.string.title_route_favorite_remove else R.string.title_route_favorite)
        }
    }

    /**
     * The title is the departure stop followed by a dash and the subtitle is the destination; for
     * start "A" and end "B", A→B gives "A -" / "B" and B→A gives "B -" / "A".
     */
    fun setToolbarTitles(animate: Boolean) {
        val stopOne = if (isDirectionAB) route!!.getStartStop() else route!!.getEndStop()
        val stopTwo = if (isDirectionAB) route!!.getEndStop() else route!!.getStartStop()
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val titleView = toolbar.findViewById<TextView>(R.id.action_bar_title)
        titleView.text = "$stopOne -"
        val subTitleView = toolbar.findViewById<TextView>(R.id.action_bar_subtitle)
        subTitleView.text = stopTwo
        if (animate) {
            // Both text views fade in from fully transparent to opaque over 300 ms.
            val animation = AlphaAnimation(0.0f, 1.0f)
            animation.duration = 300
            titleView.startAnimation(animation)
            subTitleView.startAnimation(animation)
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        TransportApplication.trackScreen("mc.t")

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addOnItemTouchListener(GestureTouchListener(recyclerView, this))

        route = requireArguments().getSerializable("route") as Route2?
        if (savedInstanceState != null) {
            // A direction the user toggled outlives recreation, overriding the route's own
            // default.
            isDirectionAB = savedInstanceState.getBoolean("direction")
            isFavorite = savedInstanceState.getBoolean("isFavorite")
        } else {
            isDirectionAB = route!!.isDirectionAB
        }

        val supportActionBar = requireView().findViewById<Toolbar>(R.id.toolbar)
        (requireActivity() as AppCompatActivity).setSupportActionBar(supportActionBar)
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowCustomEnabled(true)
        // A blank title together with the custom display option leaves the toolbar's own text
        // views to show the route.
        actionBar.setTitle(" ")
        val titleView = supportActionBar.findViewById<TextView>(R.id.action_bar_number)
        titleView.text = route!!.shortName
        val coloredToolbar = resources.getBoolean(R.bool.toolbar_has_transport_color)
        if (coloredToolbar) {
            actionBar.setBackgroundDrawable(requireActivity().resources.getDrawable(route!!.getTransportTypeEnum().colorRes))
            ThemeUtils.setToolbarColor(requireActivity(), requireActivity().findViewById(R.id.fragment_stop_list), route!!.getTransportTypeEnum().colorRes)
        } else {
            actionBar.setBackgroundDrawable(requireContext().getDrawable(R.color.toolbar_background))
            // With the neutral toolbar, only the route-number badge carries the transport colour.
            titleView.background.setTint(resources.getColor(route!!.getTransportTypeEnum().colorRes))
        }

        // No fade on first display; only a direction toggle animates.
        setToolbarTitles(false)
        // Runs last because it needs route and isDirectionAB, which are set above.
        loadRouteData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRetainInstance(true)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_stop_list, menu)
        routeDirectionMenuItem = menu.findItem(R.id.menu_route_direction)
        favoriteMenuItem = menu.findItem(R.id.menu_route_favorite)
        // The direction icon is tinted with the toolbar icon colour regardless of the toolbar
        // style.
        routeDirectionMenuItem!!.icon!!.setTint(resources.getColor(R.color.toolbar_icon))
        updateFavoriteIcon()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_stop_list, container, false)
        // May be null if the layout lacks the view; onResume checks for that.
        bannerView = view.findViewById(R.id.appodealBannerView)
        return view
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            android.R.id.home -> {
                requireActivity().finish()
                return true
            }
            R.id.menu_route_direction -> {
                val drawable = menuItem.icon
                if (drawable is Animatable) {
                    drawable.start()
                }
                // The icon is re-read after 200 ms and stopped only if it is Animatable; the
                // Handler posts to the looper of the calling thread.
                Handler().postDelayed({ (menuItem.icon as? Animatable)?.stop() }, 200)
                // The flag is flipped before loadRouteData and setToolbarTitles because both read
                // it.
                isDirectionAB = !isDirectionAB
                loadRouteData()
                setToolbarTitles(true)
                return true
            }
            R.id.menu_route_favorite -> {
                if (route == null) {
                    return true
                }
                // The current isFavorite value is passed to the task along with the route id and
                // direction.
                RouteFavoriteTask(requireActivity(), route!!.id, isDirectionAB, isFavorite).execute()
                return true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }


    }

    override fun onResume() {
        super.onResume()
        // Without a banner view there is nothing to show or hide.
        if (bannerView == null) {
            return
        }
        if (TransportApplication.instance!!.noAds) {
            bannerView!!.visibility = View.GONE
            return
        }
        Appodeal.setBannerViewId(R.id.appodealBannerView)
        bannerView!!.visibility = View.VISIBLE
        Appodeal.show(activity, Appodeal.BANNER_VIEW)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys match the ones onActivityCreated reads back.
        outState.putBoolean("direction", isDirectionAB)
        outState.putBoolean("isFavorite", isFavorite)
    }
}
