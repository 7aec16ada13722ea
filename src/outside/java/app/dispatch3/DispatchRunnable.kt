/*
 * Runs one of many small callbacks chosen by kind, passing the integer arg to the target after
 * casting the target to the type that kind expects. Most kinds hand arg straight to a method on
 * the target. A few do the work here: reporting a metric for an entry (0), moving a side sheet's
 * view (4), reading the install referrer (8, through onRun), firing MRAID viewable and exposure
 * events (10), and turning audio focus changes into player and focus-state updates (12). Any kind
 * without its own branch passes arg to an audio focus listener. A target of the wrong type for its
 * kind makes the cast throw at run time.
 */
package app.dispatch3

import android.content.Context
import android.media.AudioManager
import android.view.View
import app.ads.webview.TaggedDelegate
import app.core.MraidLogger
import app.task.ErrorLogger
import app.util4.AudioFocusController
import app.util4.AudioFocusHolder
import com.android.installreferrer.api.InstallReferrerClient
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.google.android.material.sidesheet.SideSheetBehavior
import com.inmobi.media.e2_2
import com.inmobi.media.xa_2
import com.my.target.e5_2
import com.my.target.y4_2
import com.my.tracker.obfuscated.i2_2
import common.ErrorReporter
import diagnostics.LogHelper
import fonts.FontRetrievalListener
import io.bidmachine.InstallInfoProvider
import io.bidmachine.v0_2
import logging.DebugLogger
import mraid.MraidController
import net.pubnative.lite.sdk.mraid.MRAIDView
import org.json.JSONException
import org.json.JSONObject
import referrer.InstallReferrerState

class DispatchRunnable(
    val arg: Int,
    val kind: Int,
    val target: Any?,
) : Runnable {

  override fun run() {
    when (kind) {
      0 -> {
        val adapter = target as ViewHolder
        val ctx = adapter.metricsReporter
        // arg is used as an index into the adapter's entries, so it must be a valid position
        // there.
        val advertisingGroup = ((adapter.entries[arg]).collector as TargetCollector).groupId
        ctx.report(ctx.snapshot(), 1033, com.mbridge.msdk.config.component.common.metrics.c_2(21))
      }
            1 -> com.applovin.impl.adview.a_2.r(target as com.applovin.impl.adview.a_2, arg)
            2 -> com.applovin.impl.sdk.i_2.b(target as com.applovin.impl.sdk.i_2.a_2, arg)
            3 -> MaxAdPlacer.a(target as MaxAdPlacer, arg)
            4 -> {
                val behavior = target as SideSheetBehavior<*>
                // r can yield null; in that case the side sheet call is skipped.
                val view = behavior.r.get() as View?
                if (view != null) {
                    behavior.c(view, arg, false)
                }
            }
            5 -> i2_2.d(target as i2_2, arg)
            6 -> (target as e5_2).b(arg)
            7 -> y4_2.a_2.a(target as y4_2.a_2, arg)
            8 -> {
                // Failures in onRun are reported, and a failure while reporting is swallowed, so
                // this branch does not throw past the catch.
                try {
                    onRun()
                } catch (t: Throwable) {
                    try {
                        ErrorLogger.report(t)
                    } catch (ignored: Throwable) {}
                }
            }
            9 -> MRAIDView.h(target as MRAIDView, arg)
            10 -> {
                val controller = target as MraidController
                // arg 0 means viewable; any other value means not viewable.
                val viewable = arg == 0
                // Fire the events on a change, or once if they were never sent.
                if (viewable != controller.isViewable || !controller.viewableChangeSent) {
                    controller.isViewable = viewable
                    // If the controller is not loaded and ready, isViewable still changes but
                    // viewableChangeSent stays false, so a later call fires the events even when
                    // the state has not changed.
                    if (controller.isLoaded && controller.isReady) {
                        controller.injectJavaScript("mraid.fireViewableChangeEvent(" + controller.isViewable + ");")
                        // Exposure is all or nothing: a 320 by 50 controller reports width 320 and
                        // height 50 when viewable, and 0 and 0 when not.
                        val exposure = if (controller.isViewable) 100.0 else 0.0
                        val json = JSONObject()
                        try {
                            json.put("x", controller.x.toDouble())
                            json.put("y", controller.y.toDouble())
                            json.put("width", controller.width * exposure / 100.0)
                            json.put("height", controller.height * exposure / 100.0)
                        } catch (e: JSONException) {
                            DebugLogger.prepare()
                            MraidLogger.d("MRAIDView", e.message, null)
                        }
                        controller.injectJavaScript("mraid.fireExposureChangeEvent(" + exposure + "," + json + ",null);")
                        controller.viewableChangeSent = true
                    }
                }
            }
            11 -> (target as FontRetrievalListener).onFontRetrievalFailed(arg)
            12 -> {
                val controller = (target as AudioFocusHolder).delegate as AudioFocusController
                val change = arg
                // Codes traced: 1 sets state 2 after telling the player (1, 1); -1 tells the
                // player (-1, 2), abandons focus, then sets state 1; -2 tells the player (0, 1),
                // then sets state 3; -3 sets state 4 with no player call; anything else is only
                // logged.
                if (change != -3 && change != -2) {
                    if (change != -1) {
                        if (change != 1) {
                            LogHelper.logValue(change, "Unknown focus change type: ", "AudioFocusManager")
                        } else {
                            controller.setFocusState(2)
                            val control = controller.playerControl
                            if (control != null) {
                                val player = control.player
                                player.applyAudioFocus(player.playRequested(), 1, 1)
                            }
                        }
                    } else {
                        val control = controller.playerControl
                        if (control != null) {
                            val player = control.player
                            player.applyAudioFocus(player.playRequested(), -1, 2)
                        }
                        controller.abandonAudioFocus()
                        controller.setFocusState(1)
                    }
                } else if (change != -2) {
                    controller.setFocusState(4)
                } else {
                    val control = controller.playerControl
                    if (control != null) {
                        val player = control.player
                        player.applyAudioFocus(player.playRequested(), 0, 1)
                    }
                    controller.setFocusState(3)
                }
            }
            13 -> e2_2.a(target as e2_2, arg)
            14 -> xa_2.a(target as xa_2, arg)
            else -> ((target as AudioFocusHolder).delegate as AudioManager.OnAudioFocusChangeListener).onAudioFocusChange(arg)
        }
    }

    /**
     * Handles the referrer connection result in arg. On 0 it converts the referrer details and
     * stores them when any field holds data. It then ends the client connection.
     */
    fun onRun() {
        val delegate = target as TaggedDelegate
        val state = delegate.target as InstallReferrerState
        val client = state.referrerClient as InstallReferrerClient
        val installInfoProvider = state.infoProvider as InstallInfoProvider
        // Referrer details are read only when the connection result is 0.
        if (arg == 0) {
          try {
            val referrerDetails = client.installReferrer
            val installInfo = installInfoProvider.toInstallInfo(referrerDetails)
            // A string or flag counts when non-null, a timestamp only when non-null and nonzero,
            // so details with only a zero click time are not stored.
            val hasData = installInfo.installReferrerUrl != null ||
                installInfo.installVersion != null ||
                (installInfo.installReferrerClickSec != null && installInfo.installReferrerClickSec != 0L) ||
                (installInfo.installBeginSec != null && installInfo.installBeginSec != 0L) ||
                (installInfo.installReferrerClickServerSec != null && installInfo.installReferrerClickServerSec != 0L) ||
                (installInfo.installBeginServerSec != null && installInfo.installBeginServerSec != 0L) ||
                installInfo.isGooglePlayInstant != null
            if (hasData) {
              // The provider is updated before the preferences write, so it keeps the new info
              // even when a failed write is swallowed below.
              installInfoProvider.installInfo = installInfo
              val preferences = ErrorReporter.getPreferences(state.context as Context)
              val editAction = v0_2(installInfo)
              try {
                val editor = preferences.edit()
                editAction.invoke(editor)
                editor.apply()
              } catch (ignored: Throwable) {}
            }
          } catch (t: Throwable) {
            // Any failure while reading or storing is reported, and the connection is still ended
            // below.
            ErrorLogger.report(t)
          }
        }
        client.endConnection()
    }

    /**
     * Builds a kind 0 runnable with the view holder as target.
     */
    constructor(target: ViewHolder, arg: Int, flag: Boolean) : this(
        arg, 0, target
    ) {}
}
