/*
 * Records that the user accepted the terms. It logs an analytics event and stores the acceptance
 * and GDPR flags in the PREF_TRANSPORT preferences. When shouldInitAds allows it, it starts the ad
 * SDK for interstitial and banner ads. Last, it reveals and shows the bottom banner if the current
 * layout contains a banner view.
 */
package app.util

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.shouldInitAds
import com.appodeal.ads.Appodeal
import com.lannedor.transport.TransportApplication
import com.lannedor.transport.minsk.R
import crash.CrashReporter
import ui.interstitial.EmptyInitializationCallback

object AppUtils {
    /**
     * Handles terms acceptance logic, including analytics and preferences.
     */
    @JvmStatic
    fun onTermsAccepted(activity: AppCompatActivity) {
        // The event is logged first, so it is sent even if a later step throws.
        TransportApplication.logEvent("terms", "Event_Terms_Accepted")

        // Mark terms as accepted and GDPR as set
        activity.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("terms_accepted", true)
            .putBoolean("gdpr", true)
            .apply()

        // Initialize Appodeal if ads may be initialized
        if (shouldInitAds(activity)) {
            // Smart banners are turned off before initialize is called, so the SDK starts with
            // that setting already applied.
            Appodeal.setSmartBanners(false)
            Appodeal.initialize(
                activity,
                activity.getString(R.string.appodeal_key),
                Appodeal.INTERSTITIAL or Appodeal.BANNER,
                EmptyInitializationCallback()
            )
        }

        // Show Appodeal banner if available
        try {
            // Layouts without a banner view skip this block entirely. An exception from changing
            // visibility or showing the banner goes to the crash reporter and is not rethrown.
            activity.findViewById<View?>(R.id.banner)?.let {
                it.visibility = View.VISIBLE
                Appodeal.show(activity, Appodeal.BANNER_BOTTOM)
            }
        } catch (e: Exception) {
            CrashReporter.capture(e)
        }
    }
}
