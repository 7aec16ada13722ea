/*
 * Implements a single Runnable whose integer kind picks one of many unrelated tasks to run against
 * a stored target object, so that code can be posted to handlers and executors without writing a
 * separate class for each task. The run method casts the target to the type its kind expects, and
 * a mismatch fails with ClassCastException. Some kinds only call a static helper. Others keep
 * their own rules, such as a lock-guarded pending counter, a reload delay that grows up to a cap,
 * and compare-and-set drains that notify listeners waiting for initialization. ListenerAdapter
 * posts kind 26 to the main looper once AppLovin initialization reports success. Kind 13 hands a
 * queued message to its receiver through deliverMessage.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.j1_2
import androidx.fragment.app.o_2
import androidx.fragment.app.p_2
import androidx.fragment.app.t1_2
import androidx.work.CoroutineWorker
import ads.sdk.CoroutineBuilders
import ads.sdk.MultiCaseSuspendLambda
import app.dispatch3.PlaybackReceiver
import app.dispatch3.PlayerCore
import app.dispatch3.QueuedMessage
import app.dispatch3.ReceiverBinding
import app.dispatch3.ViewHolder
import audio.AudioServices
import codec.TargetNone
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.f_2
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.appodeal.ads.adapters.applovin_max.d_2
import com.appodeal.ads.adapters.iab.unified.VideoPlayerActivity
import com.appodeal.ads.context.g_2
import com.appodeal.ads.h0_2
import com.appodeal.ads.i0_2
import com.appodeal.ads.k0_2
import com.appodeal.ads.modules.common.internal.LogConstants
import com.appodeal.ads.t_2
import com.appodeal.ads.z3
import com.ironsource.adapters.bidmachine.banner.BidMachineBannerAdapter
import com.ironsource.adapters.bigo.banner.BigoBannerAdapter
import callbacks.EventRunnable
import io.bidmachine.media3.exoplayer.ExoPlaybackException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import media.LegacyMediaDownloader
import tasks.AdNetworkFactory
import util.MessageHandler
import util.PlayerLog

class TaskRunner(val target: Any, val kind: Int) : Runnable {

    /**
     * The view holder is not kept; only the message is stored, with kind 13 so that run routes it
     * to deliverMessage.
     */
    constructor(viewHolder: ViewHolder, message: QueuedMessage) : this(message, 13)

    override fun run() {
        when (kind) {
            0 -> BidMachineBannerAdapter.b(target as BidMachineBannerAdapter)
            1 -> {
                val ref = target as Ref.ObjectRef<*>
                (ref.element as Function0<*>?)?.invoke()
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                t1_2.a(4, target as java.util.ArrayList<View>)
            }
            3 -> {
                val effect = target as o_2
                // Logging happens only when j1_2.J(2) returns true; each p_2 in the effect's
                // collection is then notified with the effect.
                if (j1_2.J(2)) {
                    Log.v("FragmentManager", "Transition for all operations has completed")
                }
                val iterator = effect.c.iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as p_2).a.c(effect)
                }
            }
            4 -> Fragment.a(target as Fragment)
            5 -> {
                for (listener in (target as j1_2).o) {
                    listener.javaClass
                }
            }
            6 -> CoroutineWorker.a(target as CoroutineWorker)
            7 -> {
                val callback = target as TargetNone
                // Every check and update of the counter happens under callback.lock, and nothing
                // changes once the callback is shut down.
                synchronized(callback.lock) {
                    if (!callback.shutDown) {
                        callback.pendingCount -= 1L
                        val remaining = callback.pendingCount
                        // Reaching exactly zero flushes, dropping below zero reports an
                        // IllegalStateException, and a positive count does nothing; for example, 1
                        // becomes 0 and flushes, while 0 becomes -1 and errors.
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                callback.setError(IllegalStateException())
                            } else {
                                callback.flush()
                            }
                        }
                    }
                }
            }
            8 -> BigoBannerAdapter.a(target as BigoBannerAdapter)
            9 -> {
                val factory = target as AdNetworkFactory
                val task = factory.pendingTask
                if (task != null) {
                    // The task is cleared only after it runs, so a later run finds null and does
                    // nothing; if run throws, the field keeps the task.
                    task.run()
                    factory.pendingTask = null
                }
            }
            10 -> {
                val binding = target as ReceiverBinding
                (binding.context as Context).unregisterReceiver(binding.receiver as PlaybackReceiver)
            }
            11 -> {
                val receiver = target as PlaybackReceiver
                // The play state is updated only when the receiver's config is enabled.
                if (receiver.config.enabled) {
                    receiver.manager.player.updatePlayState(3, false)
                }
            }
            12 -> {
                val player = target as PlayerCore
                val holder = player.audioSessionHolder
                val context = player.context
                // The new session id is stored in holder.g before the event is posted, so the
                // EventRunnable and later readers of g see the same value.
                val sessionId: Int? = AudioServices.getAudioManager(context).generateAudioSessionId()
                holder.g = sessionId
                (holder.d as MessageHandler).post(EventRunnable(20, holder, sessionId))
            }
            13 -> deliverMessage()
            14 -> AppLovinFullscreenActivity.b(target as AppLovinFullscreenActivity)
            15 -> MessagingServiceImpl.d(target as CommunicatorMessageImpl)
            16 -> MaxFullscreenAdImpl.m(target as MaxFullscreenAdImpl)
            17 -> MaxFullscreenAdImpl.b_2.d(target as MaxFullscreenAdImpl.b_2)
            18 -> com.applovin.impl.sdk.b_2.a(target as com.applovin.impl.sdk.b_2)
            19 -> f_2.a(target as f_2)
            20 -> com.applovin.impl.sdk.network.b_2.d(target as com.applovin.impl.sdk.network.b_2)
            21 -> MaxNativeAdView.c(target as MaxNativeAdView)
            22 -> MaxAdPlacer.c(target as MaxAdPlacer)
            23 -> {
                val downloader = target as LegacyMediaDownloader
                val value = h0_2.d.value as z3
                val adType = (downloader.adSource as t_2).f
                // The coroutine is launched in the scope taken from value.a and carries the ad
                // type read from the downloader's ad source.
                CoroutineBuilders.launch(value.a.value as CoroutineScope, null, null, MultiCaseSuspendLambda(value, adType, null, 4), 3)
            }
            24 -> {
                val dispatcher = target as i0_2
                try {
                    val currentAd = dispatcher.a().t()
                    // The controller's p is called with the application context when there is no
                    // current ad or when the current ad's e() returns true.
                    if (currentAd == null || currentAd.e()) {
                        dispatcher.a().p(g_2.b.a.applicationContext)
                    }
                    val controller = dispatcher.a()
                    // Grow the reload delay and cap it
                    if (controller.v() > 0.0) {
                        // The multiplier is w when v() is positive and x otherwise, and the result
                        // is truncated to Int; for example, y 10,000 with w 1.5 becomes 15,000.
                        controller.y = (controller.y * controller.w).toInt()
                    } else {
                        controller.y = (controller.y * controller.x).toInt()
                    }
                    // Delays of 100,000 or more are pinned to 100,000, so repeated growth stays at
                    // that value.
                    if (controller.y >= 100000) {
                        controller.y = 100000
                    }
                } catch (e: Exception) {
                    com.appodeal.ads.utils.Log.log(e)
                }
            }
            25 -> {
                val notifier = target as k0_2
                com.appodeal.ads.utils.Log.log("Native", LogConstants.EVENT_NOTIFY_LOADED,
                        com.appodeal.ads.utils.Log.LogLevel.verbose)
                val callbacks = notifier.e
                // The loaded callback is skipped when no callbacks object is set.
                callbacks?.onNativeLoaded()
            }
            26 -> {
                val listeners = (target as com.appodeal.ads.adapters.applovin_max.c_2).a
                // Each listener in the current list is notified, and then the list is swapped for
                // an empty one only if it is unchanged; if another thread replaced it in the
                // meantime, the loop runs again over the new list, so entries present in both
                // reads are notified twice.
                do {
                    val value = listeners.value
                    val iterator = (value as List<*>).iterator()
                    while (iterator.hasNext()) {
                        (iterator.next() as d_2).b.onInitializationFinished()
                    }
                } while (!listeners.compareAndSet(value, emptyList<Any>()))
            }
            27 -> {
                val activity: Activity = target as VideoPlayerActivity
                // FLAG_KEEP_SCREEN_ON
                activity.window.clearFlags(128)
                // The window flag is cleared before the activity finishes.
                activity.finish()
            }
            28 -> (target as com.appodeal.ads.adapters.iab.utils.b_2).b()
            else -> {
                // The same compare-and-set drain as kind 26, applied to the level_play adapter's
                // listeners.
                val listeners = (target as com.appodeal.ads.adapters.level_play.c_2).a
                do {
                    val value = listeners.value
                    val iterator = (value as List<*>).iterator()
                    while (iterator.hasNext()) {
                        (iterator.next() as com.appodeal.ads.adapters.level_play.d_2).b.onInitializationFinished()
                    }
                } while (!listeners.compareAndSet(value, emptyList<Any>()))
            }
        }
    }

    /**
     * Delivers a queued message to its receiver and marks it as processed.
     */
    private fun deliverMessage() {
        val message = target as QueuedMessage
        try {
            synchronized(message) {}
            try {
                message.receiver.handleMessage(message.type, message.payload)
            } finally {
                // The message is marked processed in the finally block, so this happens even when
                // handleMessage throws.
                message.markProcessed(true)
            }
        } catch (e: ExoPlaybackException) {
            PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
            // The exception is logged and rethrown wrapped in a RuntimeException, which propagates
            // to whatever thread runs this runnable.
            throw RuntimeException(e)
        }
    }
}
