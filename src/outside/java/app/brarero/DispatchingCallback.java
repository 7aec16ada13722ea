/*
 * Packs many unrelated single-method callbacks into one class. Each instance holds two captured
 * objects and a kind code. Whichever interface method a library calls casts first and second to
 * the types that method expects, then either forwards to a static helper of that library or does
 * the work inline. Only the methods that switch on kind (create, then, invoke with one argument,
 * execute, onUserEarnedReward) read it; the rest ignore it. The creator must pair first and second
 * with the interface the instance will be used through, or the casts throw ClassCastException.
 */
package app.brarero;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.applovin.impl.h5_2;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter;
import com.applovin.mediation.adapters.GoogleMediationAdapter;
import com.applovin.mediation.adapters.MolocoMediationAdapter;
import com.applovin.mediation.adapters.UnityAdsMediationAdapter;
import com.appodeal.consent.ConsentForm;
import com.appodeal.consent.ConsentManager;
import com.appodeal.consent.OnConsentFormDismissedListener;
import com.appodeal.consent.OnConsentFormLoadSuccessListener;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.collect.ImmutableList;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.firebase.remoteconfig.internal.ConfigSharedPrefsClient;
import com.mobilefuse.sdk.AdController;
import com.mobilefuse.sdk.fullscreen.BaseContentController;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;
import com.unity3d.ads.IUnityAdsTokenListener;

import tracks.TrackFormatEvent;

import player.HomeRoutesState;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import media.FormatGroup;

import app.util3.MathUtils;

import loaders.GamAdLoader;

import mediation.BidInfo;

public final class DispatchingCallback implements logging.MessageSupplier, functions.Mapper, OnUserEarnedRewardListener, MolocoBidTokenListener, IUnityAdsTokenListener, OnConsentFormLoadSuccessListener, SynchronizationGuard.CriticalSection, ListenerSet.Event, ListenerSet.IterationFinishedEvent, DefaultTrackSelector.TrackInfo.Factory, Continuation, AdController.FullscreenAdBridge, callbacks.ItemHandler, callbacks.ItemAction, player.TrackOptionsFactory {
    // Selects which of the wrapped callbacks this instance performs.
    public final int kind;
    /**
     * Captured receiver or context object; its type depends on which callback method is invoked.
     */
    public final Object first;
    /**
     * Captured argument passed along with first; cast per method, like first.
     */
    public final Object second;

    public DispatchingCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Forwards the Unity token together with the captured adapter and signal listener.
     */
    @Override
    public void onUnityAdsTokenReady(String token) {
        UnityAdsMediationAdapter.a((UnityAdsMediationAdapter) this.first, (MaxSignalCollectionListener) this.second, token);
    }

    /**
     * Wraps the result listener and the reporter's tracker into a stat callback, then lets the
     * adapter process the captured bid. The item must be an AdapterWrapper.
     */
    @Override
    public void handle(Object item, mediation.ResultListener listener) {
        adapters.MetricsReporter metricsReporter = (adapters.MetricsReporter) this.first;
        BidInfo bid = (BidInfo) this.second;
        adapters.AdapterEntry adapter = (adapters.AdapterEntry) item;
        com.appodeal.ads.initializing.a_2 statCallback = new com.appodeal.ads.initializing.a_2(listener, metricsReporter.tracker);
        ((adapters.AdapterWrapper) adapter).process(bid, statCallback);
    }

    /**
     * Forwards the captured ad and touch event with the incoming adapter to the ad's static
     * helper.
     */
    @Override
    public Object apply(Object input) {
        com.applovin.impl.sdk.ad.b_2 ad = (com.applovin.impl.sdk.ad.b_2) this.first;
        MotionEvent event = (MotionEvent) this.second;
        h5_2 adapter = (h5_2) input;
        return com.applovin.impl.sdk.ad.b_2.x(ad, event, adapter);
    }

    /**
     * Iteration-finished event: hands the captured collector and player, plus the listener and
     * flags, to the collector's helper.
     */
    @Override
    public void invoke(Object listener, FlagSet flags) {
        DefaultAnalyticsCollector.W((DefaultAnalyticsCollector) this.first, (Player) this.second, (AnalyticsListener) listener, flags);
    }

    /**
     * Runs two passes over the group's formats. The first finds a pixel-count threshold from the
     * size limits in first. The second builds one option per format with a supported flag. second
     * is an int array indexed by groupIndex, and ints holds per-format support values.
     */
    @Override
    public ImmutableList createTrackOptions(int groupIndex, FormatGroup trackGroupArray, int[] ints) {
        player.TrackLimits parametersData = (player.TrackLimits) this.first;
        int rendererIndex = ((int[]) this.second)[groupIndex];
        int maxVideoWidth = parametersData.maxWidth;
        int maxVideoHeight = parametersData.maxHeight;
        boolean viewportOrientationMayOverrideVideoOrientation = parametersData.allowOrientationSwap;

        // Smallest pixel count among formats that still fill at least 98% of the size limit
        int maxVideoResolution;
        // If either limit is unbounded, there is no threshold and every format is treated as
        // supported.
        if (maxVideoWidth == Integer.MAX_VALUE || maxVideoHeight == Integer.MAX_VALUE) {
            maxVideoResolution = Integer.MAX_VALUE;
        } else {
            maxVideoResolution = Integer.MAX_VALUE;
            for (int formatIndex = 0; formatIndex < trackGroupArray.length; formatIndex++) {
                androidx.media3.common.b_2 videoFormat = trackGroupArray.formats[formatIndex];
                int videoWidth = videoFormat.s;
                int videoHeight = videoFormat.t;
                // Formats whose width or height is zero or negative do not take part in choosing
                // the threshold.
                if (videoWidth > 0 && videoHeight > 0) {
                    int maxVideoWidthConstraint;
                    int maxVideoHeightConstraint;
                    // If swapping is allowed and the format's orientation differs from the limits,
                    // the limits are swapped. For example, limits of 1920x1080 become 1080x1920
                    // for a 720x1280 portrait format.
                    if (viewportOrientationMayOverrideVideoOrientation && (videoWidth > videoHeight) != (maxVideoWidth > maxVideoHeight)) {
                        maxVideoWidthConstraint = maxVideoHeight;
                        maxVideoHeightConstraint = maxVideoWidth;
                    } else {
                        maxVideoWidthConstraint = maxVideoWidth;
                        maxVideoHeightConstraint = maxVideoHeight;
                    }
                    Point maxVideoSize;
                    // Fits the format's aspect ratio into the constraint box: a relatively wider
                    // format pins the width and scales the height with ceiling division. For
                    // 1280x720 in 1920x1080, 1382400 >= 1382400, which gives Point(1920,
                    // ceil(1382400/1280) = 1080).
                    if (videoWidth * maxVideoHeightConstraint >= videoHeight * maxVideoWidthConstraint) {
                        maxVideoSize = new Point(maxVideoWidthConstraint, MathUtils.ceilDivide(videoHeight * maxVideoWidthConstraint, videoWidth));
                    } else {
                        maxVideoSize = new Point(MathUtils.ceilDivide(videoWidth * maxVideoHeightConstraint, videoHeight), maxVideoHeightConstraint);
                    }
                    int videoHeightContst = videoWidth * videoHeight;
                    // A format qualifies if both of its sides reach 98% of the fitted size,
                    // truncated to an int. With a fitted size of 1920x1080, the bar is 1881x1058:
                    // 1280x720 fails, while 1920x1080 passes and sets the threshold to 2073600.
                    // The smallest qualifying pixel count wins.
                    if (videoWidth >= (int) ((float) maxVideoSize.x * 0.98f) && videoHeight >= (int) ((float) maxVideoSize.y * 0.98f) && videoHeightContst < maxVideoResolution) {
                        maxVideoResolution = videoHeightContst;
                    }
                }
            }
        }

        ImmutableList.Builder list = ImmutableList.builder();
        for (int formatIndex = 0; formatIndex < trackGroupArray.length; formatIndex++) {
            androidx.media3.common.b_2 format = trackGroupArray.formats[formatIndex];
            int formatPixelCount = format.s;
            int videoHeight;
            // An unknown width or height, marked -1, makes the pixel count -1.
            if (formatPixelCount != -1 && (videoHeight = format.t) != -1) {
                formatPixelCount *= videoHeight;
            } else {
                formatPixelCount = -1;
            }
            // With threshold 2073600, a 1280x720 format (921600) is supported, while 3840x2160 and
            // unknown sizes are not. If no format qualified in the first pass, the threshold stays
            // MAX_VALUE and all formats pass.
            boolean isFormatSupported = (maxVideoResolution == Integer.MAX_VALUE || formatPixelCount != -1 && formatPixelCount <= maxVideoResolution);
            list.add(new HomeRoutesState(groupIndex, trackGroupArray, formatIndex, parametersData, ints[formatIndex], rendererIndex, isFormatSupported));
        }

        return list.build();
    }

    /**
     * Kind 21 passes the captured int array to one selector helper; every other kind passes a
     * String to the other.
     */
    @Override
    public List create(int groupIndex, TrackGroup group, int[] formatSupport) {
        switch (this.kind) {
            default:
                return DefaultTrackSelector.e((DefaultTrackSelector.Parameters) this.first, (String) this.second, groupIndex, group, formatSupport);
            case 21:
                return DefaultTrackSelector.b((DefaultTrackSelector.Parameters) this.first, (int[]) this.second, groupIndex, group, formatSupport);
        }
    }

    /**
     * Builds the failure log line lazily, appending the load error's string form.
     */
    @Override
    public Object get() {
        BidRequestContext collector = (BidRequestContext) this.first;
        core.LoadError error = (core.LoadError) this.second;
        return collector.adsType + " (" + collector.adContentType + ") - Header bidding collect fail - " + error;
    }

    /**
     * Kind 23 delegates to the fetch handler with 0L and the captured map. Kind 24 records the
     * fetch outcome and returns the same task. Every other kind performs the realtime connection
     * attempt, using the captured start task.
     */
    @Override
    public Object then(Task task) throws Exception {
        switch (this.kind) {
            case 23: {
                ConfigFetchHandler fetchHandler = (ConfigFetchHandler) this.first;
                return fetchHandler.b(task, 0L, (HashMap) this.second);
            }
            case 24: {
                handleFetchResult(task);
                return task;
            }
            default: {
                ConfigRealtimeHttpClient configRealtimeHttpClient = (ConfigRealtimeHttpClient) this.first;
                Task startAutoFetchTask = (Task) this.second;
                Clock clock = configRealtimeHttpClient.p;
                InputStream inputStream = null;
                InputStream errorStream = null;
                Integer statusCode = null;
                try {
                    // A failed start task is rethrown as an IOException, so the same catch and
                    // finally blocks handle it.
                    if (!startAutoFetchTask.isSuccessful()) {
                        throw new IOException(startAutoFetchTask.getException());
                    }
                    configRealtimeHttpClient.f = (HttpURLConnection) startAutoFetchTask.getResult();
                    inputStream = configRealtimeHttpClient.f.getInputStream();
                    errorStream = configRealtimeHttpClient.f.getErrorStream();
                    statusCode = configRealtimeHttpClient.f.getResponseCode();
                    // Only a 200 response opens the stream. It sets field c under the client's
                    // lock, resets q, starts auto-fetch on the open connection and begins
                    // listening for notifications.
                    if (statusCode == 200) {
                        synchronized (configRealtimeHttpClient) {
                            configRealtimeHttpClient.c = 8;
                        }
                        configRealtimeHttpClient.q.d(0, ConfigSharedPrefsClient.g);
                        configRealtimeHttpClient.g = configRealtimeHttpClient.startAutoFetch(configRealtimeHttpClient.f);
                        configRealtimeHttpClient.g.listenForNotifications();
                    }
                } catch (IOException e) {
                    // When flag e is set, the client's g() is called instead of logging.
                    if (configRealtimeHttpClient.e) {
                        configRealtimeHttpClient.g();
                    } else {
                        Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e);
                    }
                } finally {
                    // The finally block runs on every path: it closes both streams and calls
                    // h(false) before deciding between a retry and an error.
                    configRealtimeHttpClient.closeRealtimeHttpConnection(inputStream, errorStream);
                    configRealtimeHttpClient.h(false);
                    // The attempt counts as failed when e is not set and either no status code was
                    // read or c(statusCode) holds. A failed attempt records the current clock
                    // time.
                    boolean connectionFailed = !configRealtimeHttpClient.e
                            && (statusCode == null || ConfigRealtimeHttpClient.c(statusCode));
                    if (connectionFailed) {
                        configRealtimeHttpClient.i(new Date(clock.currentTimeMillis()));
                    }
                    // A non-failed, non-200 status is reported as a stream error; for 403 the
                    // message comes from the response's error stream. Otherwise a retry is
                    // scheduled after the backoff.
                    if (!connectionFailed && statusCode != 200) {
                        String errorMessage = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", statusCode);
                        if (statusCode == 403) {
                            errorMessage = ConfigRealtimeHttpClient.e(configRealtimeHttpClient.f.getErrorStream());
                        }
                        configRealtimeHttpClient.f(new FirebaseRemoteConfigServerException(statusCode, errorMessage, FirebaseRemoteConfigException.Code.CONFIG_UPDATE_STREAM_ERROR));
                    } else {
                        configRealtimeHttpClient.retryHttpConnectionWhenBackoffEnds();
                    }
                }
                // Drops the connection and stream references once the attempt is over, and returns
                // an already-completed task.
                configRealtimeHttpClient.f = null;
                configRealtimeHttpClient.g = null;
                return Tasks.forResult(null);
            }
        }
    }

    /**
     * second is the fetch time. A success stores a status of -1 and that time under the prefs
     * lock. A failure without an exception changes nothing. A throttling exception calls f(), and
     * any other exception calls e(). The task is returned in every case.
     */
    private Object handleFetchResult(Task task) {
        Date date = (Date) this.second;

        ConfigFetchHandler configFetchHandler = (ConfigFetchHandler) this.first;
        if (task.isSuccessful()) {
            ConfigSharedPrefsClient prefsClient = configFetchHandler.h;
            synchronized (prefsClient.b) {
                prefsClient.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
                return task;
            }
        } else {
            Exception exception = task.getException();
            if (exception == null) {
                return task;
            }
            if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                configFetchHandler.h.f();
                return task;
            } else {
                configFetchHandler.h.e();
                return task;
            }
        }
    }

    /**
     * Kinds 10, 11 and 13 to 20 forward the captured event time and payload to the matching
     * collector helper. Every other kind, including 12, handles a track-format event for an
     * adapter.
     */
    @Override
    public void invoke(Object listener) {
        switch (this.kind) {
            case 10:
                DefaultAnalyticsCollector.z((AnalyticsListener.EventTime) this.first, (AudioAttributes) this.second, (AnalyticsListener) listener);
                return;
            case 11:
                DefaultAnalyticsCollector.Z((AnalyticsListener.EventTime) this.first, (PlaybackParameters) this.second, (AnalyticsListener) listener);
                return;
            case 13:
                DefaultAnalyticsCollector.c0((AnalyticsListener.EventTime) this.first, (CueGroup) this.second, (AnalyticsListener) listener);
                return;
            case 14:
                DefaultAnalyticsCollector.D((AnalyticsListener.EventTime) this.first, (Player.Commands) this.second, (AnalyticsListener) listener);
                return;
            case 15:
                DefaultAnalyticsCollector.n((AnalyticsListener.EventTime) this.first, (TrackSelectionParameters) this.second, (AnalyticsListener) listener);
                return;
            case 16:
                DefaultAnalyticsCollector.g0((AnalyticsListener.EventTime) this.first, (List) this.second, (AnalyticsListener) listener);
                return;
            case 17:
                DefaultAnalyticsCollector.T((AnalyticsListener.EventTime) this.first, (Tracks) this.second, (AnalyticsListener) listener);
                return;
            case 18:
                DefaultAnalyticsCollector.F((AnalyticsListener.EventTime) this.first, (DeviceInfo) this.second, (AnalyticsListener) listener);
                return;
            case 19:
                DefaultAnalyticsCollector.X((AnalyticsListener.EventTime) this.first, (Metadata) this.second, (AnalyticsListener) listener);
                return;
            case 20:
                DefaultAnalyticsCollector.M((AnalyticsListener.EventTime) this.first, (VideoSize) this.second, (AnalyticsListener) listener);
                return;
            default:
                adapters.SourceHolder mediaSourceHolder = (adapters.SourceHolder) this.first;
                TrackFormatEvent newMediaTrackMessage = (TrackFormatEvent) this.second;
                adapters.AdapterEntry adapter = (adapters.AdapterEntry) listener;

                adapters.AdapterWrapper adNetworkAdapter = (adapters.AdapterWrapper) adapter;

                // Nothing is recorded when the holder has no loader.
                GamAdLoader adRequest = mediaSourceHolder.loader;
                if (adRequest != null) {
                    io.bidmachine.media3.common.b_2 outgoingVideoFormat = (io.bidmachine.media3.common.b_2) newMediaTrackMessage.format;
                    int outgoingMediaTrackFormat = newMediaTrackMessage.trackId;
                    adapters.NameResolver outgoingMediaTrackType = adNetworkAdapter.nameResolver;
                    mediation.AdSlot outgoingAdSize = mediaSourceHolder.slot;
                    // The track name comes from the adapter's resolver, applied to the holder's
                    // slot and loader.
                    String name = outgoingMediaTrackType.resolve(outgoingAdSize, adRequest);
                    trackconfig.TrackConfig mediaTrackFormatConfigData = new trackconfig.TrackConfig(outgoingMediaTrackFormat, name, 2, outgoingVideoFormat);
                    int mediaTrackMessageType = newMediaTrackMessage.trackType;
                    // Track type 0 or 2 goes to mainTrackConfig, 1 to secondTrackConfig and 3 to
                    // thirdTrackConfig. Any other type is dropped.
                    if (mediaTrackMessageType != 0) {
                        if (mediaTrackMessageType == 1) {
                            adNetworkAdapter.secondTrackConfig = mediaTrackFormatConfigData;
                            return;
                        }

                        if (mediaTrackMessageType != 2) {
                            if (mediaTrackMessageType == 3) {
                                adNetworkAdapter.thirdTrackConfig = mediaTrackFormatConfigData;
                                return;
                            }

                            return;
                        }
                    }

                    adNetworkAdapter.mainTrackConfig = mediaTrackFormatConfigData;
                    return;
                }
        }
    }

    /**
     * Kind 8 records success for the captured persisted events. Every other kind records one
     * dropped event per map entry, using the value as the count and the key as the identifier.
     * Both paths return null.
     */
    @Override
    public Object execute() {
        switch (this.kind){
            default: {
                Uploader transportUploader = (Uploader) this.first;
                for (Map.Entry<String, Integer> entry : ((HashMap<String, Integer>) this.second).entrySet()) {
                    transportUploader.i.recordLogEventDropped(entry.getValue(), LogEventDropped.Reason.INVALID_PAYLOD, entry.getKey());
                }
                return null;
            }
            case 8: {
                Uploader transportUploader = (Uploader) this.first;
                Iterable persistedEvents = (Iterable) this.second;
                transportUploader.c.recordSuccess(persistedEvents);
                return null;
            }
        }
    }

    /**
     * Hands the loaded form to the consent manager together with the captured activity and
     * dismissal listener.
     */
    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ConsentManager.a((Activity) this.first, (OnConsentFormDismissedListener) this.second, consentForm);
    }

    /**
     * Forwards the Moloco token or error type with the captured adapter and signal listener.
     */
    public void onBidTokenResult(String token, MolocoAdError.ErrorType errorType) {
        MolocoMediationAdapter.h((MolocoMediationAdapter) this.first, (MaxSignalCollectionListener) this.second, token, errorType);
    }

    /**
     * Passes the captured controller and content listener to the controller's close helper.
     */
    public void onAdClosed() {
        BaseContentController controller = (BaseContentController) this.first;
        BaseContentController.ContentListener contentListener = (BaseContentController.ContentListener) this.second;
        BaseContentController.a(controller, contentListener);
    }

    /**
     * Kind 2 routes the reward to the Ad Manager adapter; every other kind routes it to the Google
     * adapter. In both cases second is a String.
     */
    public void onUserEarnedReward(RewardItem rewardItem) {
        switch (this.kind) {
            default:
                GoogleMediationAdapter.a((GoogleMediationAdapter) this.first, (String) this.second, rewardItem);
                return;
            case 2:
                GoogleAdManagerMediationAdapter.a((GoogleAdManagerMediationAdapter) this.first, (String) this.second, rewardItem);
                return;
        }

    }
}
