/*
 * Each callback method casts target to a different type and passes the enabled flag along with it.
 * get() and the advertising-ID callback forward straight to static helpers. onResult reports
 * consent to an InstallReferrerState only when a result string is present. execute runs once-only
 * show work, or hide work, on an AdController. An instance only works with the callbacks whose
 * cast matches the object it was built with.
 */
package ads.render

import ad.view.AdEventDispatcher
import ad.view.AdViewContainer
import android.text.TextUtils
import app.core.MraidLogger
import app.core.ResultCallback
import io.bidmachine.BidMachine
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import net.pubnative.lite.sdk.UserDataManager
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId
import referrer.InstallReferrerState
import reporting.ErrorReporter
import supply.Supplier
import tasks.ImpressionCallback
import app.util5.MainThread
import app.util5.TaskExecutor
import tracking.TrackingEvent

class ConsentCallback(val target: Any?, val enabled: Boolean) : TaskExecutor, Supplier, HyBidAdvertisingId.Listener, ResultCallback {
  /**
   * Takes the flag first and the target second; get() later requires that target to be a String.
   */
  constructor(enabled: Boolean, target: String?) : this(target, enabled)

  override fun get(): Any? = BidMachine.j(target as String, enabled)

  override fun onHyBidAdvertisingIdFinish(advertisingId: String?, limitAdTracking: Boolean?) { UserDataManager.a(target as UserDataManager, enabled, advertisingId, limitAdTracking) }

  override fun onResult(success: Boolean?, result: String?) {
    val referrerState = target as InstallReferrerState

    // The success flag is never consulted; a null or empty result is the only failure, and it logs
    // and returns without calling onConsentResult.
    if (TextUtils.isEmpty(result)) {
      MraidLogger.d("UserDataManager", "Consent request failed with an empty advertising ID.", null)
      return
    }
    referrerState.onConsentResult(enabled)
  }

  override fun execute(value: Any?) {
    val controller = target as AdController
    val shown = enabled
    val phase = value as AdPhaseController
    val tracker = controller.viewabilityTracker

    if (shown) {
      // The flag in tracker.g flips from false to true on the first shown call only, so the
      // viewability event, the impression launch and the shown notification each run at most once
      // per tracker.
      val compareAndSet = (tracker.g as AtomicBoolean).compareAndSet(false, true)

      if (compareAndSet) {
        tracker.a(TrackingEvent.ViewabilityShow)
      }

      if (compareAndSet) {
        ImpressionCallback.launch(controller.scope, DispatchExecutor(controller, 4))
        val viewHolder = controller.viewHolder
        val container = (viewHolder.containerReference as WeakReference<*>).get() as AdViewContainer?

        if (container != null && container.renderState.isActive()) {
          ErrorReporter.report(container.logger, false, "notifyAdShown")
          MainThread.postToMain(AdEventDispatcher(container, 2))
        }
      }
    }

    if (!shown) {
      // The hide path has no once-guard, so h() runs on every call with enabled false.
      tracker.h()
    }
  }
}
