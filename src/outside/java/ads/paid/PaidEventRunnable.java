/*
 * Packs many deferred callbacks into one Runnable. The kind fixed at construction picks a branch
 * of run, and source and data are cast to whatever that branch expects. Ad branches turn revenue
 * or load results into waterfall prices and callbacks, player branches apply playback updates,
 * surfaces and analytics events, and the rest forward to static helpers. Any kind outside 0 to 28
 * falls to the default branch. A kind paired with objects of other types fails with a
 * ClassCastException when run, not when built.
 */
package ads.paid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Surface;

import androidx.media3.ui.PlayerView;

import analytics.EventCollector;

import audio.EventDispatcher;

import camera.CameraRenderer;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.media.D1;
import com.inmobi.media.Ik;
import com.inmobi.media.V1;
import com.inmobi.media.lk_2;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.services.store.core.api.Store;

import compat.PlatformInfo;

import device.DeviceInfo;

import errors.AdFailure;
import errors.ErrorWrapper;

import events.ListenerCall;

import fonts.FontRetrievalListener;

import holder.ValueHolder;

import io.bidmachine.protobuf.Waterfall;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function0;

import media.AdViewHost;
import media.Period;

import periods.PeriodId;

import playback.Counters;
import playback.DeviceInfoEvent;
import playback.PlaybackUpdate;
import playback.PlayerCore;
import playback.PlayerListener;

import app.util4.AudioFocusOwner;
import app.util4.AudioPlayer;
import player.PlaybackState;
import player.PlaylistTimeline;
import player.SourceSnapshot;

import sound.AudioRenderer;
import sound.AudioSinkEvent;
import sound.DispatchTask;

import state.StateHolder;

import tasks.AdNetworkFactory;

import tracking.EventTime;
import tracking.MetricsReporter;

import util.Checks;
import util.Platform;

import waterfall.LoadCallback;
import ad.gam.PriceInfo;

public final class PaidEventRunnable implements Runnable {

    /**
     * Selects the branch in run. The constructor does not check it against the types of source and
     * data.
     */
    public final int kind;
    public final Object source;
    public final Object data;

    public PaidEventRunnable(int kind, Object source, Object data) {
        this.kind = kind;
        this.source = source;
        this.data = data;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                InterstitialPaidListener listener = (InterstitialPaidListener) source;
                AdValue value = (AdValue) data;
                // Revenue here comes from the paid event's public AdValue, so no reflection is
                // involved.
                listener.owner.reportRevenue(AdUtils.toEstimatedPrice(value));
                break;
            }
            case 1: {
                com.appodeal.ads.adapters.admobmediation.rewarded_video.a_2 adapter = (com.appodeal.ads.adapters.admobmediation.rewarded_video.a_2) source;
                RewardedAd ad = (RewardedAd) data;
                GamRewarded gamRewarded = (GamRewarded) adapter.d;
                // priceInfo stays null when the SDK delivers no ad, and the load callback still
                // receives onLoaded with that null price.
                PriceInfo priceInfo = null;
                if (ad != null) {
                    // The reflection path is a fixed chain of field names inside the rewarded ad.
                    // If any step fails, the estimated price is null while the response info
                    // string is still recorded.
                    Waterfall.Result.EstimatedPrice estimatedPrice = AdUtils.extractEstimatedPrice(
                            ad,
                            new String[]{"zzb", "zza", "b", "k", "ae"});
                    priceInfo = new PriceInfo(estimatedPrice, ad.getResponseInfo().toString());
                }
                // The price is set on the wrapper before onLoaded, so the callback finds it
                // already in place.
                gamRewarded.setPriceInfo(priceInfo);
                ((LoadCallback) adapter.e).onLoaded(gamRewarded, priceInfo);
                break;
            }
            case 2: {
                com.appodeal.ads.adapters.admobmediation.rewarded_video.a_2 adapter = (com.appodeal.ads.adapters.admobmediation.rewarded_video.a_2) source;
                // The SDK error's code and message are kept inside a LOAD_ERROR failure, so the
                // waterfall sees the same values the SDK reported.
                LoadAdError error = (LoadAdError) data;
                ((LoadCallback) adapter.e).onLoadFailed((GamRewarded) adapter.d,
                        new AdFailure(AdFailure.LOAD_ERROR, error.getCode(), error.getMessage()));
                break;
            }
            case 3: {
                RewardedPaidListener listener = (RewardedPaidListener) source;
                AdValue value = (AdValue) data;
                listener.owner.reportRevenue(AdUtils.toEstimatedPrice(value));
                break;
            }
            case 4: {
                FontRetrievalListener listener = (FontRetrievalListener) source;
                Typeface typeface = (Typeface) data;
                listener.onFontRetrieved(typeface);
                break;
            }
            case 5: {
                LevelPlayNativeAd.e((LevelPlayNativeAd) source, (IronSourceError) data);
                break;
            }
            case 6: {
                com.appodeal.ads.adapters.admobmediation.mrec.a_2 adapter = (com.appodeal.ads.adapters.admobmediation.mrec.a_2) source;
                // This is the same failure mapping as the rewarded branch, but this adapter keeps
                // the ad unit and the callback in different fields.
                LoadAdError error = (LoadAdError) data;
                ((LoadCallback) adapter.f).onLoadFailed((adunits.MrecAdUnit) adapter.e,
                        new AdFailure(AdFailure.LOAD_ERROR, error.getCode(), error.getMessage()));
                break;
            }
            case 7: {
                adunits.MrecPaidListener listener = (adunits.MrecPaidListener) source;
                AdValue value = (AdValue) data;
                // Kinds 7, 10 and 13 mirror kinds 0 and 3 but convert through the adunits helpers
                // instead of AdUtils.
                listener.owner.reportRevenue(adunits.AdUnitUtils.toEstimatedPrice(value));
                break;
            }
            case 8: {
                com.appodeal.ads.adapters.notsy.interstitial.a_2 adapter = (com.appodeal.ads.adapters.notsy.interstitial.a_2) source;
                AdManagerInterstitialAd ad = (AdManagerInterstitialAd) data;
                adunits.InterstitialAdUnit gamInterstitial = (adunits.InterstitialAdUnit) adapter.d;
                PriceInfo priceInfo = null;
                if (ad != null) {
                    // The interstitial path differs from the rewarded one in its first field name
                    // and has one extra step, so the two arrays are not interchangeable.
                    Waterfall.Result.EstimatedPrice estimatedPrice = adunits.AdUnitUtils.extractEstimatedPrice(
                            ad,
                            new String[]{"zzc", "zza", "a", "a", "k", "ae"});
                    priceInfo = new PriceInfo(estimatedPrice, ad.getResponseInfo().toString());
                }
                // As in the rewarded branch, the price reaches the ad unit before the callback
                // hears of the load.
                gamInterstitial.setPriceInfo(priceInfo);
                ((LoadCallback) adapter.e).onLoaded(gamInterstitial, priceInfo);
                break;
            }
            case 9: {
                com.appodeal.ads.adapters.notsy.interstitial.a_2 adapter = (com.appodeal.ads.adapters.notsy.interstitial.a_2) source;
                LoadAdError error = (LoadAdError) data;
                ((LoadCallback) adapter.e).onLoadFailed((adunits.InterstitialAdUnit) adapter.d,
                        new AdFailure(AdFailure.LOAD_ERROR, error.getCode(), error.getMessage()));
                break;
            }
            case 10: {
                ads.paid.InterstitialPaidListener listener = (ads.paid.InterstitialPaidListener) source;
                AdValue value = (AdValue) data;
                listener.owner.reportRevenue(adunits.AdUnitUtils.toEstimatedPrice(value));
                break;
            }
            case 11: {
                com.appodeal.ads.adapters.admobmediation.rewarded_video.a_2 adapter = (com.appodeal.ads.adapters.admobmediation.rewarded_video.a_2) source;
                LoadAdError error = (LoadAdError) data;
                ((LoadCallback) adapter.e).onLoadFailed((adunits.RewardedAdUnit) adapter.d,
                        new AdFailure(AdFailure.LOAD_ERROR, error.getCode(), error.getMessage()));
                break;
            }
            case 12: {
                com.appodeal.ads.adapters.admobmediation.rewarded_video.a_2 adapter = (com.appodeal.ads.adapters.admobmediation.rewarded_video.a_2) source;
                RewardedAd ad = (RewardedAd) data;
                adunits.RewardedAdUnit rewarded = (adunits.RewardedAdUnit) adapter.d;
                PriceInfo priceInfo = null;
                if (ad != null) {
                    Waterfall.Result.EstimatedPrice estimatedPrice = adunits.AdUnitUtils.extractEstimatedPrice(
                            ad,
                            new String[]{"zzb", "zza", "b", "k", "ae"});
                    priceInfo = new PriceInfo(estimatedPrice, ad.getResponseInfo().toString());
                }
                rewarded.setPriceInfo(priceInfo);
                ((LoadCallback) adapter.e).onLoaded(rewarded, priceInfo);
                break;
            }
            case 13: {
                ads.paid.RewardedPaidListener listener = (ads.paid.RewardedPaidListener) source;
                AdValue value = (AdValue) data;
                listener.owner.reportRevenue(adunits.AdUnitUtils.toEstimatedPrice(value));
                break;
            }
            case 14: {
                AudioPlayer player = (AudioPlayer) source;
                PlaybackUpdate message = (PlaybackUpdate) data;
                // Each update carries the number of operations it acknowledges, and the state is
                // applied only once every pending operation is acknowledged. With 3 pending, an
                // update acknowledging 2 leaves 1 and changes nothing else.
                player.pendingOperationAcks -= message.operationAcks;
                // The discontinuity flag persists across updates until it is applied, and the
                // latest reason wins.
                if (message.hasDiscontinuity) {
                    player.pendingDiscontinuityReason = message.discontinuityReason;
                    player.pendingDiscontinuity = true;
                }
                if (player.pendingOperationAcks == 0) {
                    AdViewHost newTimeline = ((PlaybackState) message.playbackInfo).timeline;
                    // Going from a non-empty to an empty timeline resets the masked window to
                    // index -1 and position 0, so no stale masked position survives.
                    if (!player.playbackState.timeline.isEmpty() && newTimeline.isEmpty()) {
                        player.maskingWindowIndex = -1;
                        player.maskingWindowPositionMs = 0;
                    }
                    if (!newTimeline.isEmpty()) {
                        List<AdViewHost> timelines = Arrays.asList(((PlaylistTimeline) newTimeline).timelines);
                        // Each child timeline is paired by index with a source snapshot, so the
                        // two lists must have the same length or checkState throws.
                        Checks.checkState(timelines.size() == player.sourceSnapshots.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((SourceSnapshot) player.sourceSnapshots.get(i)).timeline = timelines.get(i);
                        }
                    }
                    boolean positionDiscontinuity = false;
                    // Stays at this value unless a period transition below supplies a position.
                    long discontinuityPositionMs = -9223372036854775807L;
                    if (player.pendingDiscontinuity) {
                        // A reported discontinuity becomes a position discontinuity only when the
                        // period or the start position actually changed.
                        boolean periodTransition = !((PlaybackState) message.playbackInfo).periodId.equals(player.playbackState.periodId)
                                || ((PlaybackState) message.playbackInfo).startPositionUs != player.playbackState.positionUs;
                        if (periodTransition) {
                            positionDiscontinuity = true;
                            // For an empty timeline or an ad period, the start position is used as
                            // is. For content it is shifted by the period's offset in its window,
                            // so a start of 2,000,000 with an offset of 500,000 gives 2,500,000.
                            if (newTimeline.isEmpty() || ((PlaybackState) message.playbackInfo).periodId.isAd()) {
                                discontinuityPositionMs = ((PlaybackState) message.playbackInfo).startPositionUs;
                            } else {
                                PlaybackState playbackInfo2 = (PlaybackState) message.playbackInfo;
                                PeriodId mediaPeriodId = playbackInfo2.periodId;
                                long periodPositionUs = playbackInfo2.startPositionUs;
                                Object periodUid = mediaPeriodId.periodUid;
                                Period period = player.period;
                                // Fills the shared period object in place, which is why its offset
                                // is read right after.
                                newTimeline.getPeriodByUid(periodUid, period);
                                discontinuityPositionMs = periodPositionUs + period.positionInWindowUs;
                            }
                        }
                    }
                    // Cleared on every applied update, whether or not it produced a position
                    // discontinuity.
                    player.pendingDiscontinuity = false;
                    player.updatePlaybackState((PlaybackState) message.playbackInfo, 1, positionDiscontinuity,
                            player.pendingDiscontinuityReason, discontinuityPositionMs, -1, false);
                }
                break;
            }
            case 15: {
                // Kinds 15, 16, 20, 24 to 28 and the default branch only forward their source and
                // data to static helpers of those classes.
                PlayerView.a((PlayerView) source, (Bitmap) data);
                break;
            }
            case 16: {
                InMobiBanner.a((InMobiBanner) source, (Function0) data);
                break;
            }
            case 17: {
                // fails fast when the value is missing
                ((StateHolder) ((ErrorWrapper) source).content).value.getClass();
                break;
            }
            case 18: {
                AdNetworkFactory adNetworkFactory = (AdNetworkFactory) source;
                DeviceInfo deviceInfo = (DeviceInfo) data;
                PlayerListener playerListener = adNetworkFactory.playerListener;
                int i = PlatformInfo.sdkInt;
                PlayerCore state = playerListener.player;
                // The device info is stored on the player before event 25 is sent, so listeners
                // reading the player see the new value.
                state.deviceInfo = deviceInfo;
                state.listeners.sendEvent(25, new DeviceInfoEvent(deviceInfo));
                break;
            }
            case 19: {
                AdNetworkFactory adNetworkFactory = (AdNetworkFactory) source;
                Counters counters = (Counters) data;
                // waits for any writer holding the counters' lock
                synchronized (counters) {
                }
                PlayerListener playerListener = adNetworkFactory.playerListener;
                int i = PlatformInfo.sdkInt;
                MetricsReporter reporter = playerListener.player.metrics;
                // The event time is taken from the reporter's current queue entry, and the
                // counters are passed on with event 1020.
                EventTime eventTime = reporter.createEventTime(reporter.queueTracker.current);
                reporter.send(eventTime, 1020, new com.vungle.ads.internal.ui.a_2(eventTime, counters, 4));
                break;
            }
            case 20: {
                Store.a((Integer) source, (String) data);
                break;
            }
            case 21: {
                CameraRenderer cameraRenderer = (CameraRenderer) source;
                SurfaceTexture surfaceTexture = (SurfaceTexture) data;
                SurfaceTexture oldSurfaceTexture = cameraRenderer.surfaceTexture;
                Surface oldSurface = cameraRenderer.surface;
                // A new Surface is made for the incoming texture and stored before the players are
                // switched.
                Surface surface = new Surface(surfaceTexture);
                cameraRenderer.surfaceTexture = surfaceTexture;
                cameraRenderer.surface = surface;

                // The copy-on-write list is iterated over a snapshot, so the loop runs even if
                // listeners change meanwhile.
                Iterator<PlayerListener> it = ((CopyOnWriteArrayList<PlayerListener>) cameraRenderer.listeners).iterator();
                while (it.hasNext()) {
                    PlayerListener renderer = it.next();
                    renderer.player.setVideoSurface(surface);
                }
                // The old texture and surface are released only after every player has moved to
                // the new surface, so none is left using a released one.
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                break;
            }
            case 22: {
                EventDispatcher dispatcher = (EventDispatcher) source;
                // waits for any writer holding the counters' lock
                synchronized ((Counters) data) {
                }
                AudioFocusOwner listenerSet = dispatcher.listener;
                int i = Platform.sdkInt;
                EventCollector playerEvent = listenerSet.player.collector;
                // Sends event 1013 timed at the collector's current queue entry; the counters
                // themselves are not passed on.
                playerEvent.send(playerEvent.createEventTime(playerEvent.queueTracker.current), 1013, new ListenerCall(28));
                break;
            }
            case 23: {
                ValueHolder listener = (ValueHolder) source;
                AudioSinkEvent notification = (AudioSinkEvent) data;
                EventDispatcher builder = ((AudioRenderer) listener.value).eventDispatcher;
                Handler handler = builder.handler;
                // Without a handler the notification is dropped. With one it is posted, so
                // delivery happens later on that handler's thread.
                if (handler != null) {
                    handler.post(new DispatchTask(builder, notification, 2));
                }
                break;
            }
            case 24: {
                D1.a((Context) source, (D1) data);
                break;
            }
            case 25: {
                Ik.a((Ik) source, (String) data);
                break;
            }
            case 26: {
                Ik.a((Ik) source, (InMobiAdRequestStatus) data);
                break;
            }
            case 27: {
                Ik.a((Ik) source, (lk_2) data);
                break;
            }
            case 28: {
                Ik.a((Ik) source, (AdMetaInfo) data);
                break;
            }
            default: {
                // Every kind not matched above, including negative ones, lands here and needs an
                // Ik source and a V1 payload.
                Ik.a((Ik) source, (V1) data);
                break;
            }
        }
    }
}
