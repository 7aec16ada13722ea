/*
 * Implements a single adapter that stands in for many unrelated callback interfaces from ad,
 * billing, consent, analytics, media and data-transport code. Each instance holds one target
 * object and an integer kind. Each callback casts the target to the one type that callback needs
 * and forwards the arguments to it. Where one interface method serves several uses, such as
 * execute, invoke, onPaidEvent and timeUsToTargetTime, the kind picks the branch. A target or kind
 * that does not match the callback being invoked fails at the cast with ClassCastException.
 */
package app.callback

import accessibility.ActionArguments
import accessibility.ViewCommand
import ads.sdk.ChildHandleRegistry
import ads.sdk.DeferredValue
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.View
import androidx.room.h1_2
import app.dispatch.TaskRunner
import app.dispatch3.PlayerSession
import callbacks.MappingFunction
import codec.CodecUtil
import codec.MediaConfig
import codec.ScoreProvider
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.applovin.impl.h5_2
import com.applovin.impl.sdk.ad.b_2
import com.applovin.impl.sdk.ad.e_2
import com.applovin.impl.sdk.d_2
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.appodeal.ads.adapters.admob.rewarded_video.UnifiedAdmobRewarded
import com.appodeal.ads.adapters.bidonmediation.banner.AdmobBannerImpl
import com.appodeal.ads.adapters.bidonmediation.interstitial.AdmobInterstitialImpl
import com.appodeal.ads.adapters.bidonmediation.interstitial.`AdmobInterstitialImpl$load$requestListener$1`
import com.appodeal.ads.regulator.n_2
import com.appodeal.ads.services.sentry_analytics.SentryAnalyticsService
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.OnConsentFormDismissedListener
import com.appodeal.consent.OnConsentFormLoadFailureListener
import com.appsflyer.internal.connectors.GoogleConnector
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import concurrent.Completer
import concurrent.Resolver
import functions.Mapper
import futures.CompletionForwarder
import io.sentry.e6_2
import io.sentry.g_2
import io.sentry.m0_2
import player.AdPhaseController
import player.MediaDetails
import player.PlayerParameters
import player.TrackSet
import seeking.SeekTable
import text.CaptionGroup
import util.PlayerUtil
import util.TargetCollector

/**
 * An instance is built for one specific callback, and only the members that match its target type
 * are meant to be called on it; the kind matters only in the methods that branch on it.
 */
class ListenerAdapter(val target: Any, val kind: Int) : com.mbridge.msdk.config.component.info.provider.listener.a_2, ScoreProvider<Any?>, Resolver<Any?>, MappingFunction, TargetCollector<Any?>, Mapper<Any?, Any?>, com.applovin.impl.sdk.c_2.b_2, OnUserEarnedRewardListener, AppLovinSdk.SdkInitializationListener, OnPaidEventListener, OnConsentFormDismissedListener, OnSuccessListener<Any?>, e6_2, OnConsentFormLoadFailureListener, PurchasesResponseListener, SynchronizationGuard.CriticalSection<Any?>, BinarySearchSeeker.SeekTimestampConverter, TrackSelectionUtil.AdaptiveTrackSelectionFactory, VideoFrameReleaseHelper.DisplayHelper.Listener, ViewCommand {
    /**
     * This overload of a is chosen by its parameter type and is separate from the Map overload at
     * the end of the class.
     */
    override fun a(event: com.applovin.impl.sdk.c_2.a_2) {
        d_2.b(target as d_2, event)
    }

    override fun apply(input: Any?): Any? {
        return b_2.a(target as e_2, input as h5_2)
    }

    /**
     * The CompletionForwarder is built from code 0, the completer and the deferred itself, and is
     * registered to run when the deferred completes; the method itself returns only a fixed
     * descriptive string, never the deferred's value.
     */
    override fun attachCompleter(completer: Completer<Any?>): Any? {
        val deferred: ChildHandleRegistry = target as DeferredValue
        deferred.onCompletion(CompletionForwarder(0, completer, deferred))
        return "Deferred.asListenableFuture"
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)
    }

    /**
     * Kinds 22 and 24 return whatever the store call yields, while kind 23 and the default return
     * null; any other kind falls through to the WorkInitializer branch.
     */
    override fun execute(): Any? {
        return when (kind) {
            22 -> (target as ClientHealthMetricsStore).loadClientMetrics()
            23 -> {
                (target as Uploader).i.resetClientMetrics()
                null
            }
            24 -> (target as EventStore).cleanUp()
            else -> {
                val initializer = target as WorkInitializer
                // Each active context from the store is scheduled with the argument 1; an empty
                // result schedules nothing.
                for (context in initializer.b.loadActiveContexts()) {
                    initializer.c.schedule(context, 1)
                }
                null
            }
        }
    }

    /**
     * Returns 1 only when the config's MIME type matches and the format is supported, otherwise 0;
     * for example, a config whose MIME type matches neither value scores 0 without the support
     * check being run.
     */
    override fun getScore(candidate: Any?): Int {
        val format = target as androidx.media3.common.b_2
        val config = candidate as MediaConfig
        val mimeType = config.mimeType
        // The format matches if the config's MIME type equals either the format's own MIME field m
        // or the alternative MIME type that CodecUtil derives from the format.
        if (!mimeType.equals(format.m) && !mimeType.equals(CodecUtil.alternativeMimeType(format))) {
            return 0
        }
        if (config.isFormatSupported(format, false)) {
            return 1
        }
        return 0
    }

    /**
     * Kinds 4 to 7 each deliver a different piece of player state to the listener; any other kind
     * treats the target as MediaDetails.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            4 -> {
                val parameters = target as PlayerParameters
                (listener as AdPhaseController).onParametersChanged(parameters)
            }
            5 -> {
                val tracks = target as TrackSet
                (listener as AdPhaseController).onTracksChanged(tracks)
            }
            6 -> {
                val captions = target as CaptionGroup
                (listener as AdPhaseController).onCaptions(captions)
            }
            7 -> {
                // Parameters are read from the session's state when the listener is invoked, not
                // when the adapter was built, so the listener sees the values current at that
                // moment.
                val session = target as PlayerSession
                (listener as AdPhaseController).onParametersChanged(session.state.parameters)
            }
            else -> {
                val details = target as MediaDetails
                (listener as AdPhaseController).onDetailsChanged(details)
            }
        }
    }

    override fun onConsentFormDismissed(consentManagerError: ConsentManagerError?) {
        val regulator = target as n_2
        // A null error means the form closed normally and reports the shared a_2.a result;
        // otherwise the error is wrapped in a c_2 and reported instead.
        if (consentManagerError == null) {
            regulator.c(com.appodeal.ads.regulator.a_2.a)
            return
        }
        regulator.c(com.appodeal.ads.regulator.c_2(consentManagerError))
    }

    override fun onConsentFormLoadFailure(error: ConsentManagerError) {
        // The target must be the dismissed-form listener, which is handed the load error.
        ConsentManager.a(target as OnConsentFormDismissedListener, error)
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        VideoFrameReleaseHelper.a(target as VideoFrameReleaseHelper, display)
    }

    override fun onPaidEvent(value: AdValue) {
        when (kind) {
            // Kind 14 routes paid events to the banner; every other kind goes to the interstitial
            // path.
            14 -> AdmobBannerImpl.b(target as AdmobBannerImpl, value)
            else -> `AdmobInterstitialImpl$load$requestListener$1`.c(target as AdmobInterstitialImpl, value)
        }
    }

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        GoogleConnector.a(target as GoogleConnector, result, purchases)
    }

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        val adapter = target as com.appodeal.ads.adapters.applovin_max.c_2
        // Both flags are set before the main-thread post, so anything checking them sees
        // initialization as done before the pending listeners are notified by TaskRunner kind 26.
        adapter.c.set(true)
        adapter.b.set(false)
        Handler(Looper.getMainLooper()).post(TaskRunner(adapter, 26))
    }

    override fun onSuccess(result: Any?) {
        (target as h1_2).invoke(result)
    }

    override fun onUserEarnedReward(item: RewardItem) {
        UnifiedAdmobRewarded.g(target as UnifiedRewardedCallback, item)
    }

    override fun perform(view: View, arguments: ActionArguments?): Boolean {
        val handle = target as BottomSheetDragHandleView
        // Whatever c() returns becomes the accessibility action's handled result.
        return handle.c()
    }

    override fun r(breadcrumb: g_2, hint: m0_2): g_2? {
        val service = target as SentryAnalyticsService
        // A breadcrumb whose field h is exactly "ui.lifecycle" is dropped by returning null, but
        // only while service.b is true; all others pass through unchanged.
        return if (breadcrumb.h == "ui.lifecycle" && service.b) null else breadcrumb
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        return when (kind) {
            3 -> {
                val table = target as SeekTable
                // Multiplying before dividing keeps precision, and the result is clamped to the
                // last sample: for example, timeUs 2,000,000 at sampleRate 44,100 gives 88,200,
                // which becomes 49,999 when totalSamples is 50,000.
                PlayerUtil.constrain(timeUs * table.sampleRate / 1000000L, 0L, table.totalSamples - 1L)
            }
            else -> (target as FlacStreamMetadata).getSampleNumber(timeUs)
        }
    }

    /**
     * Forwards the map unchanged to the static a on the provider target.
     */
    override fun a(map: Map<*, *>) {
        com.mbridge.msdk.config.component.info.provider.a_2.a(target as com.mbridge.msdk.config.component.info.provider.a_2, map)
    }
}
