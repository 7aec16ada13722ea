/*
 * Turns a confirmed single tap on the stop list into a stop selection. The child view under the
 * touch point gives an adapter position, and StopsAdapter.getStop maps that position to a stop. A
 * StopSelected event tagged "stop_list" is tracked, and InterstitialRouter opens the stop with the
 * route and direction read from handler.listener. Taps on empty space, or on positions with no
 * stop, open nothing.
 */
package app.ui

import analytics.AnalyticsTracker
import analytics.StopSelected
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.lannedor.transport.TransportApplication
import com.lannedor.transport.data.Stop2
import routing.InterstitialRouter

class StopTapListener(
    @JvmField val handler: GestureTouchListener,
    @JvmField val view: RecyclerView,
) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val child = view.findChildViewUnder(e.x, e.y)
        if (child != null) {
            val position = view.getChildPosition(child)
            val fragment = handler.listener
            val stop: Stop2? = (view.adapter as StopsAdapter).getStop(position)
            if (stop != null) {
                val tracker = TransportApplication.services.analyticsTrackerProvider.get() as AnalyticsTracker
                val id = stop.id
                val name = stop.name.orEmpty()
                tracker.trackEvent(
                    StopSelected(
                        id,
                        name,
                        "stop_list",
                    ),
                )
                InterstitialRouter.openStop(
                    fragment.activity,
                    fragment.route,
                    stop,
                    fragment.isDirectionAB,
                )
            }
        }
        // The default result is returned whether or not a stop was opened.
        return super.onSingleTapConfirmed(e)
    }
}
