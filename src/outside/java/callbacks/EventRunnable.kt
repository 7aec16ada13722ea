/*
 * Runs one of many two-argument deferred tasks chosen by kind, casting both stored arguments to
 * the types each branch needs. Simple kinds forward to static helpers, and the rest run private
 * helpers for audio setup, reporting-event dispatch, video player creation and data-source
 * loading, playlist loading, audio session updates and connectivity tracking. The secondary
 * constructor fixes the kind to 11, so callers of that form always get audio-manager setup. Kinds
 * above 25 or below 0 end in a request-failure callback.
 */
package callbacks

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.WindowInsets
import android.widget.RelativeLayout
import androidx.fragment.app.strictmode.Violation
import com.appodeal.ads.q4_2
import com.inmobi.media.Hj
import com.inmobi.media.I2
import com.inmobi.media.L5
import com.inmobi.media.Oj
import com.inmobi.media.U2
import com.inmobi.media.W1
import com.inmobi.media.gi_2
import com.inmobi.media.hh_2
import com.inmobi.media.ih_2
import com.inmobi.media.k3_2
import com.inmobi.media.l1_2
import com.inmobi.media.lk_2
import com.inmobi.media.qj_2
import com.inmobi.media.zc
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.vungle.ads.internal.persistence.FilePreferences
import net.pubnative.lite.sdk.analytics.ReportingController
import net.pubnative.lite.sdk.analytics.ReportingEvent
import net.pubnative.lite.sdk.analytics.tracker.ReportingTracker
import net.pubnative.lite.sdk.mraid.nativefeature.MRAIDNativeFeatureProvider
import org.chromium.net.b_2
import org.json.JSONException
import org.json.JSONObject
import app.core.MraidLogger
import audio.AudioServices
import diagnostics.ErrorReporter
import errors.PlaybackError
import events.EventPayload
import factories.PlayerFactory
import hls.PlaylistRef
import hls.PlaylistRegistry
import hls.PlaylistTracker
import hlsplaylist.PlaylistBundle
import holders.CallbackHolder
import mediautil.LteNetworkRefiner
import mediautil.NetworkTypeTracker
import mediautil.SdkInfo
import player.AudioManagerClient
import player.IntEvent
import player.PlayerWrapper
import receivers.DispatchingReceiver
import reporting.EventDispatcher
import requests.RequestHandler
import sdkutil.ReportingListener
import videoplayer.VideoPlayerController

class EventRunnable(
    @JvmField val kind: Int,
    @JvmField val first: Any,
    @JvmField val second: Any,
) : Runnable {

    /**
     * The arguments are stored in swapped order, client first and context second, to match what
     * branch 11 casts.
     */
    constructor(context: Context, client: AudioManagerClient) : this(11, first = client, second = context)

    override fun run() {
        when (kind) {
            0 -> L5.a(first as Map<*,*>, second as Context)
            1 -> L5.a(first as Int, second as Context)
            2 -> L5.b(first as WindowInsets, second as Context)
            3 -> Oj.a(first as Intent, second as Context)
            4 -> W1.a(first as W1, second as RelativeLayout)
            5 -> gi_2.d(first as gi_2, second as String)
            6 -> ih_2.a(first as (Any?)->Any?, second as hh_2)
            7 -> k3_2.a(first as U2, second as k3_2)
            8 -> l1_2.a(first as l1_2, second as lk_2)
            9 -> qj_2.a(first as Hj, second as Bitmap)
            10 -> zc.a(first as I2, second as zc)
            11 -> initAudioManager(first as AudioManagerClient, second as Context)
            12 -> ReportingController.b(first as ReportingController, second as ReportingEvent)
            13 -> ReportingController.a(first as ReportingController, second as ReportingTracker)
            14 -> InMobiSdk.b(first as SdkInitializationListener, second as String)
            15 -> dispatchReportingEvent(first as EventDispatcher, second as EventPayload)
            16 -> createPlayer(first as VideoPlayerController, second as String)
            17 -> loadUri(first as VideoPlayerController, second as Uri)
            18 -> reloadPlaylist(first as PlaylistTracker, second as PlaylistRef)
            19 -> FilePreferences.a(first as FilePreferences, second as HashMap<*,*>)
            20 -> updateAudioSessionId(first as q4_2, second)
            21 -> registerConnectivityReceiver(first as NetworkTypeTracker, second as Context)
            22 -> updateNetworkType(first as DispatchingReceiver, second as Context)
            23 -> MRAIDNativeFeatureProvider.b(first as MRAIDNativeFeatureProvider, second as String)
            24 -> failOnViolation(first as String, second as Violation)
            25 -> loadPlaylist(first as PlaylistBundle, second as Uri)
            else -> {
                val holder = first as CallbackHolder
                val error = second as Throwable
                val callback = (holder.owner as RequestHandler).callback
                callback?.onRequestFail(error)
            }
        }
    }

    private companion object {
        fun initAudioManager(client: AudioManagerClient, context: Context) {
            // The audio manager is stored globally before the client is told it is ready, so the
            // client can read it from the ready callback. A null system service is stored as null.
            AudioServices.audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            client.onAudioManagerReady()
        }

        /**
         * Walks the dispatcher's listeners by index, reading event_type from the payload's JSON
         * for each non-null listener. A parse failure is logged and treated as null, so that
         * listener is skipped. Any other exception is logged per index and the loop continues with
         * the next listener.
         */
        fun dispatchReportingEvent(dispatcher: EventDispatcher, payload: EventPayload) = with(payload.json as JSONObject) {
            for (index in dispatcher.eventListeners.indices) try {
                // Checks the size again on every pass because the list may be shorter than when
                // the index range was taken.
                if (index < dispatcher.eventListeners.size && dispatcher.eventListeners[index] as ReportingListener? != null) {
                    val eventType = try {
                        getString("event_type")
                    } catch (err: JSONException) {
                        MraidLogger.logError("ReportingEvent", err.message, null)
                        null
                    }
                    if (!TextUtils.isEmpty(eventType)) {
                        val confirmedType = try {
                            getString("event_type")
                        } catch (err: JSONException) {
                            MraidLogger.logError("ReportingEvent", err.message, null)
                            null
                        }
                        confirmedType!!.equals("init")
                    }
                }
            } catch (e: Exception) {
                MraidLogger.logException("exception - " + EventDispatcher::class.java.simpleName, e.toString())
            }
        }

        /**
         * Builds the playback for the controller's context and URL. It attaches the listener and
         * binds the player to the surface if one exists, and only then publishes the playback on
         * the controller. If any step throws, the controller never receives a half-built playback;
         * the error is reported and handed to onError, with "Unknown error" used when the message
         * is null.
         */
        fun createPlayer(controller: VideoPlayerController, url: String) {
            try {
                val playback = PlayerFactory.create(controller.playerContext, url)
                playback.listener = b_2(controller, 16)
                val surface = controller.playerSurface
                surface?.bindPlayer(playback.playerInstance())
                controller.playback = playback
            } catch (e: Throwable) {
                ErrorReporter.report(e)
                controller.onError(PlaybackError(e.message ?: "Unknown error"))
            }
        }

        /**
         * Does nothing when the controller has no playback yet. Otherwise it sets the data source
         * and records the URI only after that succeeds, then prepares the playback.
         */
        fun loadUri(controller: VideoPlayerController, uri: Uri) {
            val fallbackMessage = "Unknown error"
            try {
                val playback = controller.playback
                if (playback != null) {
                    try {
                        playback.setDataSource(uri)
                        playback.currentUri = uri
                    } catch (e: Exception) {
                        // A failed source update is passed on to the outer handler and prepare() is skipped.
                        throw e
                    }
                    // A prepare failure is not rethrown or reported. It reaches the controller
                    // through the playback's listener, and only while the playback has not been
                    // released, so errors from a released player are dropped.
                    try {
                        playback.prepare()
                    } catch (e: Exception) {
                        val error = PlaybackError(e.message ?: "Unknown error")
                        if (!playback.released.get()) {
                            val listener = playback.listener
                            if (listener != null) {
                                (listener.c as VideoPlayerController).onError(error)
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // Errors that get this far, such as a failed setDataSource, are reported and then
                // passed to onError, with the fallback text used when there is no message.
                ErrorReporter.report(e)
                controller.onError(PlaybackError(e.message ?: fallbackMessage))
            }
        }

        /**
         * Looks up the bundle for this playlist's URI in the registry state and loads it with
         * true. If no bundle is stored for that URI, the cast throws.
         */
        fun reloadPlaylist(tracker: PlaylistTracker, playlist: PlaylistRef) {
            val holder = tracker.holder
            val uri = playlist.uri
            ((holder.owner as PlaylistRegistry).playlistState.bundles[uri] as PlaylistBundle).load(true)
        }

        /**
         * The new value is stored before the comparison, so delivering the same value again
         * changes nothing. Only a real change reaches the player, and the value must be an Int at
         * that point.
         */
        fun updateAudioSessionId(owner: q4_2, value: Any) {
            val previous = owner.f
            owner.f = value
            if (!previous.equals(value)) {
                val player = (owner.e as PlayerWrapper).player
                val audioSessionId = value as Int
                // verifyThread runs before the renderer messages and the listener event are sent,
                // so those steps are checked against the player's thread.
                player.verifyThread()
                player.sendRendererMessage(1, 10, audioSessionId)
                player.sendRendererMessage(2, 10, audioSessionId)
                player.listeners.sendEvent(21, IntEvent(audioSessionId, 1))
            }
        }

        /**
         * Each call registers a fresh receiver for connectivity changes, so calling it twice leads
         * to two registrations that both notify the tracker.
         */
        fun registerConnectivityReceiver(tracker: NetworkTypeTracker, context: Context) {
            val filter = IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            context.registerReceiver(DispatchingReceiver(tracker, 6), filter)
        }

        /**
         * Reads the active connection, maps it to a code, and passes the code to the tracker.
         * Trace: no active or connected network gives 1. Type 1 gives 2. Types 6 and 9 give 5 and
         * 7. Any other type except 0, 4 and 5 gives 8. Those three types fall through to the
         * subtype mapping below.
         */
        fun updateNetworkType(receiver: DispatchingReceiver, context: Context) {
            val tracker = receiver.target as NetworkTypeTracker
            val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
            // Maps the active connection to a network type code; stays 0 when it cannot be read.
            var networkType = 0
            run {
                if (connectivityManager != null) {
                    val activeNetworkInfo = try {
                        connectivityManager.activeNetworkInfo
                    } catch (e: SecurityException) {
                        return@run
                    }
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        val type = activeNetworkInfo.type
                        if (type != 0) {
                            if (type == 1) {
                                networkType = 2
                                return@run
                            }
                            if (type != 4 && type != 5) {
                                networkType = when (type) {
                                    6 -> 5
                                    9 -> 7
                                    else -> 8
                                }
                                return@run
                            }
                        }
                        // Subtypes 1 and 2 give 3, the listed group gives 4, 13 gives 5, and 18
                        // gives 2. Subtype 20 gives 9 only when sdkInt is at least 29 and
                        // otherwise stays 0. Any other subtype gives 6. For example, type 0 with
                        // subtype 13 gives 5.
                        when (activeNetworkInfo.subtype) {
                            1, 2 -> networkType = 3
                            3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> networkType = 4
                            13 -> networkType = 5
                            18 -> networkType = 2
                            20 -> if (SdkInfo.sdkInt >= 29) {
                                networkType = 9
                            }
                            else -> networkType = 6
                        }
                    } else {
                        networkType = 1
                    }
                }
            }
            // A result of 5 on sdkInt 31 or higher goes to the refiner with the tracker instead of
            // being stored here. Every other result is stored directly.
            if (SdkInfo.sdkInt >= 31 && networkType == 5) {
                LteNetworkRefiner.refine(context, tracker)
            } else {
                tracker.updateNetworkType(networkType)
            }
        }

        /**
         * Logs the fragment name and the violation, then rethrows it, so kind 24 never returns
         * normally.
         */
        fun failOnViolation(fragmentName: String, violation: Violation): Nothing {
            Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $fragmentName", violation)
            throw violation
        }

        /**
         * Clears the pending flag before loading, so the bundle no longer counts as waiting once
         * this task has run.
         */
        fun loadPlaylist(bundle: PlaylistBundle, uri: Uri) {
            bundle.loadPending = false
            bundle.loadImmediately(uri)
        }
    }
}
