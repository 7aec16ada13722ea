/*
 * Turns each typed analytics event into a Firebase Analytics event name and a Bundle of parameters
 * and logs it, and also forwards user properties. trackEvent fills one fresh Bundle in a when over
 * the event type and pairs it with a fixed snake_case name. It then writes a Timber debug line and
 * calls logEvent. An event that matches no branch returns before anything is logged. Booleans and
 * Ints are stored as Long values, and optional fields are added only when they are non-null, so a
 * missing key means the data was absent, not zero.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

class FirebaseAnalyticsTracker(context: Context) : AnalyticsTracker {
    /**
     * Obtained once per tracker from the given Context, and used for every later property and
     * event.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun setUserProperty(name: String, value: String) {
        // The value also goes to the debug log, so anything passed here appears in Timber output.
        Timber.d("Analytics property: $name=$value")
        firebaseAnalytics.setUserProperty(name, value)
    }

    override fun trackEvent(event: AnalyticsEvent) {
        // Each call gets one Bundle, and every branch returns that same object as the params half
        // of the pair. Events without fields, such as the backgrounded and remove-ads events,
        // therefore log an empty Bundle.
        val bundle = Bundle()
        val (eventName, params) = when (event) {
            is ScreenView -> {
                bundle.putString("screen_name", event.screenName)
                // Counts are widened to Long, and a null count leaves its key out. For example,
                // favoriteStopsCount = 3 with favoriteRoutesCount = null yields only
                // favorite_stops_count=3.
                event.favoriteStopsCount?.let { bundle.putLong("favorite_stops_count", it.toLong()) }
                event.favoriteRoutesCount?.let { bundle.putLong("favorite_routes_count", it.toLong()) }
                "screen_entered" to bundle
            }
            is ScreenLeave -> {
                bundle.putString("screen_name", event.screenName)
                event.nextScreen?.let { bundle.putString("next_screen", it) }
                bundle.putString("leave_reason", event.leaveReason)
                bundle.putLong("duration_ms", event.durationMs)
                "screen_leave" to bundle
            }
            is AppBackgroundedEvent -> {
                "app_backgrounded" to bundle
            }
            is PermissionResult -> {
                // Booleans become 1L or 0L, so granted=true with permanentlyDenied=false gives
                // granted=1 and permanently_denied=0.
                bundle.putLong("granted", if (event.granted) 1L else 0L)
                bundle.putLong("permanently_denied", if (event.permanentlyDenied) 1L else 0L)
                "permission_result" to bundle
            }
            is LocationFixResult -> {
                bundle.putString("status", event.status)
                // The source key is a constant here, while the stop and timetable branches copy it
                // from the event.
                bundle.putString("source", "fused")
                bundle.putLong("duration_ms", event.durationMs)
                event.errorReason?.let { bundle.putString("error_reason", it) }
                "location_fix_result" to bundle
            }
            is RouteSelected -> {
                bundle.putString("route_id", event.routeId)
                bundle.putString("route_short_name", event.routeShortName)
                bundle.putString("route_type", event.routeType)
                "route_selected" to bundle
            }
            is StopSelected -> {
                bundle.putString("stop_id", event.stopId)
                bundle.putString("stop_name", event.stopName)
                bundle.putString("source", event.source)
                "stop_selected" to bundle
            }
            is TimetableOpened -> {
                bundle.putString("route_short_name", event.routeShortName)
                bundle.putString("stop_id", event.stopId)
                bundle.putString("source", event.source)
                "timetable_opened" to bundle
            }
            is SyncFinished -> {
                bundle.putString("status", event.status)
                bundle.putString("sync_type", event.syncType)
                bundle.putLong("duration_ms", event.durationMs)
                event.errorReason?.let { bundle.putString("error_reason", it) }
                "sync_finished" to bundle
            }
            is RemoveAdsClickedEvent -> {
                "remove_ads_clicked" to bundle
            }
            is PurchaseSuccess -> {
                bundle.putString("product_id", event.productId)
                "purchase_success" to bundle
            }
            is PurchaseFailed -> {
                bundle.putLong("response_code", event.responseCode.toLong())
                bundle.putString("debug_message", event.debugMessage)
                "purchase_failed" to bundle
            }
            is ThemeChanged -> {
                bundle.putLong("is_dark", if (event.isDark) 1L else 0L)
                "theme_changed" to bundle
            }
            is RouteListModeChanged -> {
                bundle.putLong("is_grid", if (event.isGrid) 1L else 0L)
                "route_list_mode_changed" to bundle
            }
            // Every event class is named above.
            else -> return
        }
        // Reached only after a matched branch, so the log line always shows a name and the Bundle
        // that is about to be sent.
        Timber.d("Analytics: $eventName $params")
        firebaseAnalytics.logEvent(eventName, params)
    }
}
