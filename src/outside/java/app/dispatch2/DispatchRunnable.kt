/*
 * Packs one deferred action into a Runnable: an integer opcode and two untyped slots, target and
 * argument, are fixed at construction and read once each time run() is invoked. run() switches on
 * the opcode, casts the two slots to the types that branch expects, and either forwards them to a
 * method elsewhere or does the work inline. The inline branches reset an animation flag, merge a
 * batched playback state update, show a toast, report a loading error, hide an ad view and finish
 * a scheduled job. Instances share no state of their own; each branch touches only the objects it
 * was given.
 */
package app.dispatch2

import android.animation.Animator
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioTrack
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Toast

import app.animation.AnimationRunner

import app.dispatch3.AdPhaseController
import app.dispatch3.CompositeTimeline
import app.dispatch3.PlaybackController
import app.dispatch3.StateSnapshot
import app.dispatch3.StateUpdate

import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustThirdPartySharing
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.n2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.appodeal.ads.TestActivity
import com.appodeal.ads.a6_2
import com.appodeal.ads.adapters.bidonmediation.interstitial.AdmobInterstitialImpl
import com.appodeal.ads.adapters.bidonmediation.interstitial.`AdmobInterstitialImpl$load$requestListener$1`
import com.appodeal.ads.adapters.bidonmediation.rewarded.AdmobRewardedImpl
import com.appodeal.ads.adapters.bidonmediation.rewarded.`AdmobRewardedImpl$load$requestListener$1`
import com.appodeal.ads.e3_2
import com.appodeal.ads.f5_2
import com.appodeal.ads.h_2
import com.appodeal.ads.i2_2
import com.appodeal.ads.l1_2
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.t_2
import com.appodeal.ads.utils.Log
import com.appodeal.ads.v4_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalNotification
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.google.firebase.remoteconfig.ConfigUpdate
import com.ironsource.adapters.mintegral.MintegralAdapter

import visibility.VisibilityHolder

import java.util.Arrays

import platform.PlatformTarget

import media.Timeline

import util.Checks

/**
 * The opcode decides how target and argument are read, so whoever builds an instance must pair
 * them exactly as this switch expects; a mismatched type throws ClassCastException when run()
 * executes, not when the instance is created. Any opcode outside 0 to 28 falls through to the last
 * branch.
 */
class DispatchRunnable(
        @JvmField val opcode: Int,
        @JvmField val target: Any?,
        @JvmField val argument: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Branches with nullable casts pass a null slot on to the callee. Branches casting to a
        // non-null type fail when that slot is null, for example the target in 1, 2, 12, 15, 16,
        // 17, 26 and 27.
        when (opcode) {
            0 -> com.mbridge.msdk.config.component.pipeline.a_2.c(
                    target as com.mbridge.msdk.config.component.pipeline.a_2?,
                    argument as com.mbridge.msdk.config.component.base.b_2?)
            1 -> {
                val runner = target as AnimationRunner
                val callback = argument as Runnable?
                runner.running.set(false)
                callback?.run()
            }
            2 -> {
                val controller = target as PlaybackController
                val update = argument as StateUpdate
                // Updates are batched: pendingCount holds the acknowledgements still outstanding,
                // and each update subtracts its share. For example, a count of 3 followed by an
                // update of 2 leaves 1 and applies nothing; a later update of 1 brings it to 0 and
                // applies that update's state.
                controller.pendingCount -= update.count
                val remaining = controller.pendingCount
                // A reason from any update in the batch is latched here and survives until the
                // count reaches zero; a later reason overwrites an earlier one.
                if (update.hasReason) {
                    controller.pendingReason = update.reason
                    controller.hasPendingReason = true
                }
                if (remaining == 0) {
                    val newTimeline = (update.state as StateSnapshot).timeline
                    // Going from a non-empty to an empty timeline invalidates the remembered index
                    // and position, so they are reset to -1 and 0.
                    if (!controller.currentState.timeline.isEmpty() && newTimeline.isEmpty()) {
                        controller.savedIndex = -1
                        controller.savedPosition = 0L
                    }
                    if (!newTimeline.isEmpty()) {
                        // A non-empty timeline is expected to be a composite whose parts line up
                        // one to one with the holders; the size check guards the index-by-index
                        // copy below.
                        val parts = Arrays.asList(*(newTimeline as CompositeTimeline).parts)
                        Checks.checkState(parts.size == controller.holders.size)
                        for (i in parts.indices) {
                            (controller.holders[i] as AdPhaseController).timeline = parts[i] as Timeline
                        }
                    }
                    var changed = true
                    // sentinel meaning no time is set
                    var time = -9223372036854775807L
                    // Without a pending reason, the update is reported as unchanged and the time
                    // keeps the sentinel.
                    if (controller.hasPendingReason) {
                        val state = update.state as StateSnapshot
                        // The same ad loader at the same position as the current state means
                        // nothing observable moved, so changed becomes false and the time stays
                        // unset.
                        if (state.adLoader.equals(controller.currentState.adLoader)
                                && state.position == controller.currentState.currentPosition) {
                            changed = false
                        }
                        if (changed) {
                            // For content positions in a non-empty timeline, the controller's
                            // shared period object is passed to lookupPeriod and its offset is
                            // added to the position; position 2000 with offset 500 gives 2500. Ad
                            // positions, or an empty timeline, use the raw position.
                            if (!newTimeline.isEmpty() && !state.adLoader.isAd()) {
                                val key = state.adLoader.key
                                val period = controller.period
                                newTimeline.lookupPeriod(key, period)
                                time = state.position + period.offset
                            } else {
                                time = state.position
                            }
                        }
                    } else {
                        changed = false
                    }
                    // The latch is cleared before updateState, so the next batch starts without a
                    // reason even if updateState posts further work.
                    controller.hasPendingReason = false
                    controller.updateState(update.state as StateSnapshot, 1, changed,
                            controller.pendingReason, time, -1, false)
                }
            }
            3 -> ActivityHandler.U(argument as AdjustThirdPartySharing?, target as ActivityHandler?)
            4 -> ActivityHandler.g(target as ActivityHandler?, argument as AdjustConfig?)
            5 -> AppLovinFullscreenActivity.c(target as AppLovinFullscreenActivity?, argument as Long?)
            6 -> AppLovinFullscreenActivity.a(target as AppLovinFullscreenActivity?, argument as n2_2?)
            7 -> com.applovin.impl.adview.a_2.a(target as com.applovin.impl.adview.a_2?, argument as MotionEvent?)
            8 -> com.applovin.impl.adview.a_2.t(target as com.applovin.impl.adview.a_2?, argument as WebView?)
            9 -> com.applovin.impl.adview.a_2.p(target as com.applovin.impl.adview.a_2?, argument as AppLovinAd?)
            10 -> com.applovin.impl.sdk.nativeAd.b_2.e(target as com.applovin.impl.sdk.nativeAd.b_2?,
                    argument as AppLovinNativeAdImpl?)
            11 -> AppLovinAdapterAdViewListener.a(target as AppLovinAdapterAdViewListener?, argument as AppLovinAd?)
            12 -> {
                val context = target as Context
                val text = argument as String?
                // touches the static field, initialising its class
                TestActivity.m
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, text, 0).show()
            }
            13 -> `AdmobInterstitialImpl$load$requestListener$1`.a(target as InterstitialAd?, argument as AdmobInterstitialImpl?)
            14 -> `AdmobRewardedImpl$load$requestListener$1`.d(target as RewardedAd?, argument as AdmobRewardedImpl?)
            15 -> {
                val loader = target as l1_2
                val error = argument as LoadingError?
                // touches the static field, initialising its class
                i2_2.a
                (loader.a as h_2).a(error)
            }
            // The whole un-render runs inside a try, so any exception, including a null params
            // reaching the non-null assertion below, is logged instead of escaping run().
            16 -> {
                val renderer = target as v4_2
                val params = argument as t_2?
                try {
                    // touches the static field, initialising its class
                    i2_2.a
                    // When no current view is available, only a debug line is logged and nothing
                    // else changes.
                    val view = renderer.g.get() as View?
                    if (view == null) {
                        Log.debug("ViewAdRenderer", "UnRender", "skip: no current ad view")
                    } else {
                        // A stored pending task is removed through removeCallbacks and the field
                        // cleared before hiding, so that task does not run against a view that is
                        // being hidden.
                        val pendingTask = renderer.m
                        if (pendingTask != null) {
                            v4_2.q.removeCallbacks(pendingTask)
                            renderer.m = null
                        }
                        // Every step from params to the hide callback is null-checked except
                        // params itself, which is asserted non-null.
                        val adObject: a6_2? = params!!.v as f5_2?
                        if (adObject != null) {
                            val adState = adObject.r
                            if (adState != null) {
                                val unifiedAd = (adState as e3_2).f
                                unifiedAd?.onHide()
                            }
                        }
                        // 8 is View.GONE, so the view stops taking layout space; a live animator
                        // held by the renderer is cancelled only after this.
                        view.visibility = 8
                        val animatorRef = renderer.l
                        if (animatorRef != null && animatorRef.get() != null) {
                            (animatorRef.get() as Animator).cancel()
                        }
                        v4_2.w(view, true, true)
                    }
                } catch (e: Exception) {
                    Log.log(e)
                }
            }
            17 -> {
                val service: JobService = target as JobInfoSchedulerService
                val params = argument as JobParameters?
                // touches the static field, initialising its class
                JobInfoSchedulerService.b
                // false tells the job scheduler not to reschedule this job.
                service.jobFinished(params, false)
            }
            // Opcodes 18 to 28 pass both slots straight through; 21, 26 and 27 cast to generic
            // types, which the unchecked-cast suppression on run() covers.
            18 -> AudioRendererEventListener.EventDispatcher.c(
                    target as AudioRendererEventListener.EventDispatcher?, argument as String?)

            19 -> DefaultAudioSink.a(target as AudioTrack?, argument as ConditionVariable?)
            20 -> NetworkTypeObserver.a(target as NetworkTypeObserver?, argument as NetworkTypeObserver.Listener?)
            21 -> Util.a(target as SettableFuture<Any?>?, argument as ListenableFuture<Any?>?)
            22 -> VideoRendererEventListener.EventDispatcher.f(
                    target as VideoRendererEventListener.EventDispatcher?, argument as VideoSize?)
            23 -> VideoRendererEventListener.EventDispatcher.j(
                    target as VideoRendererEventListener.EventDispatcher?, argument as String?)
            24 -> VideoRendererEventListener.EventDispatcher.b(
                    target as VideoRendererEventListener.EventDispatcher?, argument as Exception?)
            25 -> SphericalGLSurfaceView.b(target as SphericalGLSurfaceView?, argument as SurfaceTexture?)
            26 -> (target as RemovalListener<Any, Any>).onRemoval(argument as RemovalNotification<Any, Any>)
            // The target is a map entry whose key is the handler; the entry's value is not read.
            27 -> ((target as Map.Entry<*, *>).key as EventHandler<Any>).handle(argument as Event<Any>)
            28 -> PlatformTarget.applyConfigUpdate(target as VisibilityHolder?, argument as ConfigUpdate?)
            else -> MintegralAdapter.e(target as String?, argument as MintegralAdapter?)
        }
    }

    /**
     * Secondary constructor that fixes the opcode at 15, storing the loader as target and the
     * error as argument, so run() takes the error-reporting branch.
     */
    constructor(target: l1_2?, adObject: a6_2?, error: LoadingError?) : this(15, target, error) {}
}
