package com.lannedor.transport

import analytics.AnalyticsTracker
import analytics.FirebaseAnalyticsTracker
import android.app.Application
import javax.inject.Provider

/**
 * INTERIM piece for branch `old` only: the real class is src/outside/java/com/lannedor/transport/
 * TransportApplication.kt, brought into the build by the start-up issue. Only the companion members
 * the older-version files call; delete src/interim when the real class is built.
 */
class TransportApplication : Application() {
    // branch screens: the members the View screens call (noAds read from pref "no_ads")
    var noAds = false
    val hasNoAds get() = noAds
    val analytics = Provider<AnalyticsTracker> { FirebaseAnalyticsTracker(this) }

    override fun onCreate() {
        super.onCreate()
        noAds = getSharedPreferences("PREF_TRANSPORT", MODE_PRIVATE).getBoolean("no_ads", false)
        instance = this
    }

    class Services(val firebaseUserBehaviour: Provider<AnalyticsTracker>)

    companion object {
        lateinit var instance: TransportApplication
        val services by lazy { Services(instance.analytics) }

        fun logEvent(event: String, value: String?) {}
        fun trackScreen(screenName: String) {}
        fun isTablet(): Boolean = false
    }
}
