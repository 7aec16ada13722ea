package navigation

import analytics.AnalyticsTracker
import android.app.Activity
import androidx.room.r0

/**
 * What the home screen opens outside itself: sharing the app and its Play Store page (the bodies
 * are kinds 4 and 5 of the function reference androidx.room.r0). Provided to the tabs as
 * NavigationHolder's local.
 */
class HomeNavigator(val activity: Activity, val tracker: AnalyticsTracker) {

    fun shareApp() {
        // A new reference object is created and invoked on each call; nothing is kept between
        // calls.
        r0(0, this, HomeNavigator::class.java, "shareApp", "shareApp()V", 0, 4).invoke()
    }

    fun openPlayStore() {
        r0(0, this, HomeNavigator::class.java, "openPlayStore", "openPlayStore()V", 0, 5).invoke()
    }
}
