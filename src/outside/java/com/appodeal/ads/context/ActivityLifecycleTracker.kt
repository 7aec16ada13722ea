/*
 * Records activity lifecycle callbacks as breadcrumbs and reports resume, pause, destroy and
 * configuration changes to a shared activity store. Resuming makes the activity current: the same
 * weak reference goes to the store's field, its reference flow and its state flow. Destroying
 * clears the current reference only while it still points at that activity. Weak references keep
 * the store from holding activities alive.
 */
package com.appodeal.ads.context

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import com.appodeal.ads.analytics.breadcrumbs.BreadcrumbsStorage
import com.appodeal.ads.modules.common.internal.context.ActivityProvider.State
import app.download.AdRenderContext
import java.lang.ref.WeakReference

internal class ActivityLifecycleTracker(
    private val activityStore: AdRenderContext
) : Application.ActivityLifecycleCallbacks,
    ComponentCallbacks {

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // the second argument selects which lifecycle event the breadcrumb records
        BreadcrumbsStorage.add(ActivityBreadcrumb(activity, 0))
    }

    override fun onActivityDestroyed(activity: Activity) {
        BreadcrumbsStorage.add(ActivityBreadcrumb(activity, 2))
        val cur = activityStore.activityRef
        // This check lets an older activity be destroyed after a newer one resumed without
        // clearing the newer one. A cleared weak reference gives null and never matches.
        if (cur?.get() == activity) {
            activityStore.activityRefFlow.tryEmit(WeakReference(null))
            activityStore.activityRef = null
        }
        // Destroyed state is emitted even when the activity was not the current one.
        activityStore.activityState.tryEmit(State.Destroyed(WeakReference(activity)))
    }

    override fun onActivityPaused(activity: Activity) {
        BreadcrumbsStorage.add(ActivityBreadcrumb(activity, 4))
        activityStore.activityState.tryEmit(State.Paused(WeakReference(activity)))
    }

    override fun onActivityResumed(activity: Activity) {
        BreadcrumbsStorage.add(ActivityBreadcrumb(activity, 3))
        val ref = WeakReference(activity)
        activityStore.activityRef = ref
        activityStore.activityRefFlow.tryEmit(ref)
        activityStore.activityState.tryEmit(State.Resumed(ref))
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        /* no-op */
    }

    override fun onActivityStarted(activity: Activity) {
        BreadcrumbsStorage.add(ActivityBreadcrumb(activity, 1))
    }

    override fun onActivityStopped(activity: Activity) {
        BreadcrumbsStorage.add(ActivityBreadcrumb(activity, 5))
    }

    override fun onLowMemory() {
        /* no-op */
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Configuration changes come through ComponentCallbacks and carry no activity reference.
        activityStore.activityState.tryEmit(State.ConfigurationChanged(newConfig))
    }
}
