/*
 * Runs a single-target task chosen by kind, casting the target to the type that branch needs. Kind
 * 7 holds the listener's bandwidth meter lock while it updates the network type. On a qualifying
 * change it sets the country code and a starting bitrate estimate, reports the current sample, and
 * clears all sample counters and the sliding percentile. Kind 4 tears down a view once, and kinds
 * not listed go to the progress bar helper.
 */
package callbacks

import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.google.common.base.Ascii
import com.inmobi.media.gi_2
import com.inmobi.media.li
import com.inmobi.media.ro_2
import com.inmobi.media.z2_2
import com.tornerel.tax.ui.CircularProgressBar
import app.core.MraidLogger
import bandwidth.NetworkTypeListener
import dispatch.DispatchContext
import holders.CallbackHolder
import mediautil.NetworkTypeNotification
import reporting.EventDispatcher
import vastui.VastViewHost
import java.util.Locale

class TaskRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Runnable {

    /**
     * The dispatch context is not stored; this constructor always produces kind 5.
     */
    constructor(dispatcher: EventDispatcher, dispatchContext: DispatchContext) : this(dispatcher, 5)

    override fun run() {
        when (kind) {
            0 -> gi_2.a(target as gi_2)
            1 -> li.a(target as li)
            2 -> ro_2.a(target as ro_2)
            3 -> z2_2.a(target as z2_2)
            4 -> {
                val host = target as VastViewHost
                // The reference is cleared after t() runs, so running this task again finds null
                // and skips the call.
                host.vastView?.t()
                host.vastView = null
            }
            6 -> (target as CallbackHolder).invokeCallback()
            7 -> {
                val notification = target as NetworkTypeNotification
                val listener = notification.listenerRef.get() as NetworkTypeListener?
                if (listener != null) {
                    val networkType = notification.observer.currentNetworkType()
                    val meter = listener.meter
                    // All reads and resets of the meter happen while its lock is held, so code
                    // that locks the same meter sees them as one step.
                    synchronized(meter) {
                        val previousType = meter.networkType
                        // Updates only when the previous type is 0 or the meter resets on type
                        // changes, and also when the type actually changed or no country code is
                        // set yet. For example, with a previous type of 3, resets on, a new type
                        // of 3 and a country code already set, nothing happens.
                        if ((previousType == 0 || meter.resetOnNetworkTypeChange) &&
                            (previousType != networkType || meter.countryCode == null)
                        ) {
                            meter.networkType = networkType
                            // Types 0, 1 and 8 are stored but keep the existing estimate and
                            // sample counters.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                if (meter.countryCode == null) {
                                    // Falls back to the default locale when the network reports no country.
                                    val context = meter.context
                                    val telephonyManager = context?.getSystemService("phone") as TelephonyManager?
                                    val networkCountryIso = telephonyManager?.networkCountryIso
                                    val countryCode = if (!TextUtils.isEmpty(networkCountryIso)) {
                                        Ascii.toUpperCase(networkCountryIso)
                                    } else {
                                        Ascii.toUpperCase(Locale.getDefault().country)
                                    }
                                    meter.countryCode = countryCode
                                }
                                meter.bitrateEstimate = meter.initialBitrateEstimate(networkType)
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                // The reported duration is the time since the sample started only
                                // while streams are active; with no active streams it is 0.
                                meter.notifyBandwidthSample(
                                    if (meter.streamCount > 0) (elapsedRealtime - meter.sampleStartTimeMs).toInt() else 0,
                                    meter.sampleBytesTransferred,
                                    meter.bitrateEstimate,
                                )
                                // The sample window restarts from now, and the totals and
                                // percentile samples are cleared, so later estimates build only on
                                // data gathered after this network change.
                                meter.sampleStartTimeMs = elapsedRealtime
                                meter.sampleBytesTransferred = 0L
                                meter.totalBytesTransferred = 0L
                                meter.totalElapsedTimeMs = 0L
                                val percentile = meter.slidingPercentile
                                percentile.samples.clear()
                                percentile.currentSortOrder = -1
                                percentile.nextSampleIndex = 0
                                percentile.totalWeight = 0
                            }
                        }
                    }
                }
            }
            5 -> {
                val listeners = (target as EventDispatcher).secondaryListeners
                for (index in 0..listeners.size - 1) try {
                    if (index < listeners.size && listeners[index] != null) throw java.lang.ClassCastException()
                } catch (e: Exception) {
                    MraidLogger.logException("exception - " + EventDispatcher::class.java.simpleName, e.toString())
                }
            }
            else -> CircularProgressBar.z(target as CircularProgressBar)
        }
    }
}
