/*
 * Routes a view click to one of many handler objects. The constructor stores an untyped target and
 * an integer kind, and onClick casts target to the type that kind expects before calling its
 * handler. The handlers are ad click helpers, a privacy sheet, a closure, an MRAID controller, and
 * the player's settings, track selection and overflow controls. The target and kind must be built
 * as a matching pair, because a wrong type only throws ClassCastException when the click arrives.
 * Every kind from 0 to 18 has its own branch, and any other value, such as 19 or -1, falls through
 * to the final else branch.
 */
package app.telemetry

import android.view.View
import app.download.LazyLogMessage
import com.chartboost.sdk.impl.c9_2
import com.chartboost.sdk.impl.cl_2
import com.chartboost.sdk.impl.r9_2
import com.google.android.exoplayer2.R
import com.inmobi.media.A3
import com.inmobi.media.M3
import com.inmobi.media.sm_2
import com.inmobi.media.tm_2
import com.my.target.x8_2
import com.ogury.ad.internal.a2_2
import common.ViewContexts
import controls.ControlsLayoutManager
import io.bidmachine.PrivacySheetData
import java.util.Objects
import app.ads.adapter.AdFormListener
import mraid.MraidController
import mraid.MraidTask
import net.pubnative.lite.sdk.models.NativeAd
import playback.PlayerImpl
import privacy.PrivacySheetLauncher
import session.ContextHolder
import trackselection.TrackParameters
import trackselection.TrackParametersBuilder
import ui.PlayerControls
import ui.SettingsViewHolder
import ui.TrackOptionsAdapter
import views.ActionView
import widgets.ClickTarget

/** Forwards a click to [target]; [kind] selects how the target handles it. */
class ClickDispatcher(
    val target: Any?,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Kinds 0, 2, 3, 4, 8, 17 and 18 hand the clicked view to a static helper on the
            // target's class and do nothing else here.
            0 -> (target as com.my.target.x8_2).a(v)
            2 -> c9_2.a(target as c9_2, v)
            3 -> cl_2.a(target as cl_2, v)
            4 -> r9_2.b.a(target as r9_2, v)
            10 -> {
                (target as LazyLogMessage).invoke()
            }

            1 -> {
                val f0 = target as PrivacySheetData
                // Read for its side effect only; the value is not used.
                val reference = ContextHolder.weakReference
                // The dialog context is looked up from both the view's context and the view
                // itself, and the sheet is shown with the parameters held by the target.
                PrivacySheetLauncher.show(ViewContexts.findDialogContext(v.context, v), f0.getPrivacySheetParams())
            }
            5 -> (target as NativeAd).onNativeClick(v)
            6 -> {
                // No action for this kind.
            }
            7 -> {
                // Only checks the target's type.
                target as ClickTarget
            }
            8 -> {
                a2_2.a(target as a2_2, v)
            }
            9 -> {
                val f0 = target as ActionView
                f0.action.invoke()
            }
            11 -> {
                val f0 = target as MraidController
                Objects.toString(f0.state)
                // The task with argument 2 is posted to the controller's handler, so it runs later
                // on that handler's thread rather than inside this click.
                f0.handler.post(MraidTask(f0, 2))
            }
            12 -> PlayerControls.handleClick(target as PlayerControls)
            13 -> {
                val f0 = target as TrackOptionsAdapter
                val f1 = f0.controls
                val p = f1.player
                // The track change happens only when a player exists and reports item 29 as
                // playable; otherwise the click does nothing and the settings window stays open.
                if (p != null &&
                    (p as AdFormListener).isItemPlayable(29)
                ) {
                    val parameters = (f1.player as PlayerImpl).getTrackParameters()
                    val p2 = f1.player
                    val builder = TrackParametersBuilder(parameters)
                    // This clears the type 1 overrides and enables type 1 again before the
                    // parameters are written back.
                    builder.clearOverridesOfType(1)
                    builder.setDisabledType(1, false)
                    (p2 as PlayerImpl).setTrackParameters(TrackParameters(builder))
                    // Slot 1 of the settings rows is set to the localized "auto" text, so the row
                    // matches the selection just written.
                    f1.settingsAdapter.subtexts[1] = f1.resources.getString(R.string.exo_track_selection_auto)
                    f1.settingsWindow.dismiss()
                }
            }
            14 -> {
                val f0 = target as SettingsViewHolder
                val f1 = f0.controls
                // Position 0 opens the options list and position 1 opens the track list, both
                // anchored to the settings button. Any other position, including a negative one,
                // closes the window.
                when (f0.getBindingAdapterPosition()) {
                    0 -> f1.displaySettings(f1.optionsAdapter, f1.settingsButton)
                    1 -> f1.displaySettings(f1.trackAdapter, f1.settingsButton)
                    else -> f1.settingsWindow.dismiss()
                }
            }
            15 -> {
                val f0 = target as TrackOptionsAdapter
                val f1 = f0.controls
                val p = f1.player
                if (p != null &&
                    (p as AdFormListener).isItemPlayable(29)
                ) {
                    // This uses the same guard and read-modify-write of the parameters as kind 13,
                    // but for type 3. It also leaves the settings subtexts unchanged.
                    val parameters = (f1.player as PlayerImpl).getTrackParameters()
                    val p2 = f1.player
                    val builder = TrackParametersBuilder(parameters)
                    builder.clearOverridesOfType(3)
                    builder.selectionFlags = -3
                    (p2 as PlayerImpl).setTrackParameters(TrackParameters(builder))
                    f1.settingsWindow.dismiss()
                }
            }
            16 -> {
                val f0 = target as ControlsLayoutManager
                // The hide timer restarts on every click of this kind, even when the view id
                // matches neither overflow button.
                f0.resetHideTimer()
                if (v.id == R.id.exo_overflow_show) {
                    f0.showOverflowAnimator.start()
                } else if (v.id == R.id.exo_overflow_hide) {
                    f0.hideOverflowAnimator.start()
                }
            }
            17 -> A3.a(target as A3, v)
            18 -> M3.a(target as M3, v)
            else -> sm_2.a(target as tm_2, v)
        }
    }
}
