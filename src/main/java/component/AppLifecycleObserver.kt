package component

import analytics.AnalyticsTracker
import analytics.AppBackgroundedEvent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Watches the process lifecycle: reports each move of the whole app to the background. */
class AppLifecycleObserver(private val application: Hilt_TransportApplication) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        // The component is looked up on every stop, so the observer keeps a reference only to the
        // application.
        val component = application.generatedComponent() as AppComponent
        (component.analyticsTrackerProvider.get() as AnalyticsTracker).trackEvent(AppBackgroundedEvent)
    }
}
