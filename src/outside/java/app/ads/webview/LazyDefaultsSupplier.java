/*
 * A Function0 that returns a fixed value or a default object, chosen by the integer mode given at
 * construction, so one class can serve as many lazy initialisers. Modes 0 to 4 return constant
 * strings, 5, 7 and 8 new empty collections, 9 and 10 new zero LongValue objects, 6 null and 11 a
 * new Mediation. Mode 12 delegates to CommonUtils, 13 returns a new shared flow and 14 a new
 * object, while 15 and above call static factories on bidon SDK classes. The collection and value
 * modes build a new object on every call, so a caller that wants one shared instance must cache
 * the result.
 */
package app.ads.webview;

import app.coroutines.CommonUtils;

import com.chartboost.sdk.Mediation;

import er.FlowKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

import org.bidon.sdk.BidonSdk;
import org.bidon.sdk.adapter.impl.AdEventFlowImpl;
import org.bidon.sdk.ads.banner.BannerManager;
import org.bidon.sdk.ads.banner.BannerView;
import org.bidon.sdk.ads.banner.helper.CountDownTimer;
import org.bidon.sdk.ads.banner.render.AdRendererImpl;
import org.bidon.sdk.auction.impl.AuctionImpl;
import org.bidon.sdk.auction.impl.PriceAuctionResolverKt;
import org.bidon.sdk.databinders.session.SessionTrackerImpl;
import org.bidon.sdk.regulation.impl.ConsentImpl;
import org.bidon.sdk.stats.impl.StatisticsCollectorImpl;

import y0.LocalContext;

public final class LazyDefaultsSupplier implements Function0 {
    public final int mode;

    public LazyDefaultsSupplier(final int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        final int mode = this.mode;
        switch (mode) {
            // Modes 0 and 1 give fixed validation messages about the input data.
            case 0:
                return "data is null or empty";
            case 1:
                return "data must be base64 encoded json";
            case 2: {
                // Reading the static field forces WebViewEvents to be initialised before the event
                // name is returned; the value read is never used.
                int marker = cg.WebViewEvents.initMarker;
                return "onPageFinished";
            }
            case 3: {
                int marker = cg.WebViewEvents.initMarker;
                return "onRenderProcessGone";
            }
            case 4: {
                int marker = cg.WebViewEvents.initMarker;
                return "onPageStarted";
            }
            case 5:
                return new LinkedHashMap<>();
            case 6: {
                // Reading localValue only forces CompositionLocals to load; this mode always
                // returns null.
                LocalContext local = j1.CompositionLocals.localValue;
                return null;
            }
            case 7:
                return new ArrayList<>();
            case 8:
                return new ArrayList<>();
            case 9:
                return new e3.LongValue(0L);
            case 10:
                return new e3.LongValue(0L);
            case 11: {
                // The static read only triggers class loading; the mediation name and version
                // strings are fixed literals.
                String initValue = org.bidon.chartboost.ext.b_2.a;
                return new Mediation("Bidon", "0.13.0", "9.10.2.0");
            }
            case 12:
                return CommonUtils.createDefault();
            case 13:
                // The flow has no replay and a buffer of 10; once the buffer is full the oldest
                // item is dropped, so emitters never suspend.
                return FlowKt.MutableSharedFlow(0, 10, dr.BufferOverflow.DROP_OLDEST);
            case 14:
                return new org.bidon.ironsource.impl.x_2();
            case 15:
                return BidonSdk.a();
            case 16:
                return AdEventFlowImpl.a();
            case 17:
                return BannerManager.e();
            case 18:
                return BannerManager.c();
            case 19:
                return BannerView.h();
            case 20:
                return BannerView.b();
            case 21:
                return BannerView.a();
            case 22:
                return CountDownTimer.a();
            case 23:
                return AdRendererImpl.g();
            case 24:
                return AuctionImpl.b();
            case 25:
                return AuctionImpl.a();
            case 26:
                return PriceAuctionResolverKt.a();
            case 27:
                return SessionTrackerImpl.a();
            case 28:
                return ConsentImpl.a();
            // Any mode above 28, and any negative mode, falls through to the statistics collector.
            default:
                return StatisticsCollectorImpl.a();
        }
    }
}
