/*
 * Keeps a ProcessLifecycleOwner's started and resumed counters in step with its activities and
 * sends process-wide ON_START and ON_STOP through its registry. The outer callbacks count stops
 * and pauses. On pre-create they register the nested callbacks on the activity, which count
 * post-start and post-resume.
 */
package androidx.lifecycle

import android.app.Activity
import android.os.Build
import android.os.Bundle

class p0_2(private val owner: ProcessLifecycleOwner) : EmptyActivityLifecycleCallbacks() {
    override fun onActivityStopped(activity: Activity) {
        owner.startedCounter -= 1
        // ON_STOP goes out only when the last started activity stops and the pause was already
        // sent. Setting stopSent lets the nested callbacks send ON_START again later.
        if (owner.startedCounter == 0 && owner.pauseSent) {
            owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            owner.stopSent = true
        }
    }

    override fun onActivityPaused(activity: Activity) {
        owner.resumedCounter -= 1
        if (owner.resumedCounter == 0) {
            val handler = owner.handler!!
            // When no activity is resumed any more, the owner's pause runnable is posted to run
            // 700 ms later instead of running now.
            handler.postDelayed(owner.delayedPauseRunnable, 700)
        }
    }

    override fun onActivityPreCreated(activity: Activity, bundle: Bundle?) {
        val callback = a(owner)
        val callbacks = ProcessLifecycleOwner.Api29Impl
        callbacks.registerActivityLifecycleCallbacks(activity, callback)
    }

    class a(private val owner: ProcessLifecycleOwner) : EmptyActivityLifecycleCallbacks() {
        override fun onActivityPostStarted(activity: Activity) {
            owner.startedCounter += 1
            if (owner.startedCounter == 1 && owner.stopSent) {
                owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                owner.stopSent = false
            }
        }

        override fun onActivityPostResumed(activity: Activity) {
            owner.activityResumed()
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (Build.VERSION.SDK_INT < 29) {
            activity.fragmentManager.let {
                val fragment = it.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") as ReportFragment
                fragment.setProcessListener(owner.initializationListener)
            }
        }
	}
}
