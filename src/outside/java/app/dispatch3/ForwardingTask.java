/*
 * Captures up to three objects and a boolean so that one of ten callbacks can run later as a
 * Runnable, chosen by kind. The three constructors differ only in parameter order and fill the
 * same fields, with kind always last. Kind 0 attaches a media metrics listener to a player and
 * records its log session id. The other kinds cast the stored values back to the types their
 * branch expects and pass them, with flag unchanged, to static methods of ad and event libraries.
 */
package app.dispatch3;

import android.content.Context;
import android.media.metrics.LogSessionId;

import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.impl.t2_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.vungle.ads.internal.network.TpatRequest;
import com.vungle.ads.internal.network.TpatSender;

import java.util.Map;

public final class ForwardingTask implements Runnable {

    /**
     * Values 0 through 8 select a specific branch, and any other value falls to the default
     * TpatSender branch, so an out-of-range kind does not fail but runs that branch with whatever
     * the slots hold.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Its meaning depends on kind: in case 0 it decides whether the metrics listener is registered
     * with the player, and elsewhere it is only passed on as an argument.
     */
    public final boolean flag;

    public ForwardingTask(Object first, Object second, Object third, boolean flag, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    /**
     * Fills the same fields as the first constructor, with the flag moved to the second parameter.
     */
    public ForwardingTask(Object first, boolean flag, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
    }

    public ForwardingTask(boolean flag, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final Context context = (Context) first;
                final boolean isLive = flag;
                final PlayerCore player = (PlayerCore) second;
                final app.metrics.PlayerIdentity builder = (app.metrics.PlayerIdentity) third;

                // When create returns null, the branch logs a warning and stops, so neither is the
                // listener added nor the session id set.
                app.metrics.MetricsListener manager = app.metrics.MetricsListener.create(context);
                if (manager == null) {
                    app.common.Logger.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
                    break;
                }
                // The player's analytics reporter gains the metrics listener only when flag is
                // set, while the session id below is stored in either case.
                if (isLive) {
                    player.analyticsReporter.listeners.add(manager);
                }
                LogSessionId id = manager.getLogSessionId();
                // The id is written while holding the builder's monitor, so the write is
                // serialized with any other block synchronized on the same PlayerIdentity object.
                synchronized (builder) {
                    app.metrics.SessionIdHolder log = builder.sessionIdHolder;
                    log.setLogSessionId(id);
                }
                break;
            }
            case 1:
                EventServiceImpl.a((EventServiceImpl) first, (String) second, (Map) third, flag);
                break;
            case 2:
                // Cases 2 to 7 all call t2_2 with flag first, but the listener type cast from
                // first differs per case, so kind must agree with the listener the task was built
                // with.
                t2_2.M(
                        flag,
                        (MaxAdListener) first,
                        (String) second,
                        (MaxError) third);
                break;
            case 3:
                t2_2.g(
                        flag,
                        (MaxNativeAdListener) first,
                        (MaxNativeAdView) second,
                        (MaxAd) third);
                break;
            case 4:
                t2_2.f(
                        flag,
                        (MaxNativeAdListener) first,
                        (String) second,
                        (MaxError) third);
                break;
            case 5:
                t2_2.L(
                        flag,
                        (MaxAdExpirationListener) first,
                        (MaxAd) second,
                        (MaxAd) third);
                break;
            case 6:
                t2_2.o(
                        flag,
                        (MaxAdListener) first,
                        (MaxAd) second,
                        (MaxError) third);
                break;
            case 7:
                t2_2.e(
                        flag,
                        (MaxRewardedAdListener) first,
                        (MaxAd) second,
                        (MaxReward) third);
                break;
            case 8:
                // Here flag is the second argument, after the cast owner.
                com.ironsource.sdk.controller.v_2.s_2.l(
                        (com.ironsource.sdk.controller.v_2.s_2) first,
                        flag,
                        (String) second,
                        (String) third);
                break;
            // In this default branch flag goes last, as it does in case 1.
            default:
                TpatSender.a(
                        (TpatSender) first,
                        (TpatRequest) second,
                        (String) third,
                        flag);
        }
    }

}
