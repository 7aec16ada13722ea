/*
 * Stores a kind code plus two objects, target and arg, and implements many single-method callback
 * interfaces, so one class can stand in for many small callbacks. Each callback casts target and
 * arg to the types it expects and forwards them to one library method. Where several bodies share
 * one interface method, kind chooses the body, and the default branch takes every kind the other
 * cases do not name. Fields are final, so the kind and operands must suit the callback the
 * instance will be used as. A mismatch shows up as a ClassCastException only when that callback
 * fires.
 */
package player;

import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import adprocess.ProcessListener;
import adresult.ProcessResult;
import ads.ReserveInfo;
import functions.BinaryCallback;

import com.applovin.impl.w9_2;
import com.chartboost.sdk.events.ShowEvent;
import com.chartboost.sdk.impl.bl_2;
import com.chartboost.sdk.impl.m0_2;
import com.chartboost.sdk.impl.x2_2;
import com.ralrero.protobuf.MessageOrBuilder;
import com.google.common.collect.ImmutableList;
import com.my.target.c3_2;
import com.my.target.common.MyTargetActivity;
import com.my.target.f1_2;
import com.my.target.g7_2;
import com.my.target.h3_2;
import com.my.target.hc_2;
import com.my.target.j0_2;
import com.my.target.l1_2;
import com.my.target.l3_2;
import com.my.target.nativeads.NativeAdLoader;
import com.my.target.nativeads.NativeBannerAdLoader;
import com.my.target.nb_2;
import com.my.target.o0_2;
import com.my.target.o7_2;
import com.my.target.p3_2;
import com.my.target.v5_2;
import com.my.target.w3_2;

import io.bidmachine.AdRequest;
import io.bidmachine.AdResponse;
import io.bidmachine.AdResponseAdProcessCallback;
import io.bidmachine.ApiRequest;
import io.bidmachine.BidMachine;
import io.bidmachine.BidMachineAd;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.NetworkConfig;
import io.bidmachine.d2_2;
import io.sentry.a7_2;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.c4_2;
import io.sentry.d1_2;
import io.sentry.e4_2;
import io.sentry.f2_2;
import io.sentry.g2_2;
import io.sentry.h4_2;
import io.sentry.o1_2;
import io.sentry.r6_2;
import io.sentry.z1_2;

import java.net.URLConnection;
import java.util.List;

import source.SourceTrackGroup;

public final class TaskDispatcher implements TrackInfoFactory, com.my.target.l_2.b_2, f1_2.a_2, j0_2.d_2, l1_2, o0_2,
        BinaryCallback, z1_2, e4_2, h4_2, c4_2, bl_2.b_2 {
    // Selects which of the shared callback bodies runs.
    public final int kind;
    /**
     * Receiver or first operand for the selected body; its runtime type must match the cast that
     * body applies.
     */
    public final Object target;
    /**
     * Second operand, usually passed as an argument to a method on target.
     */
    public final Object arg;

    /**
     * Arguments are stored as given, with no check that kind names a handled case.
     */
    public TaskDispatcher(final int kind, final Object target, final Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Ignores kind and forwards the FrameLayout held in arg, together with the incoming view and
     * insets, to the handler in target, returning its result.
     */
    @Override
    public Object a(final Object o, final Object o2) {
        return ((MyTargetActivity.a_2) this.target).a((FrameLayout) this.arg, (View) o, (WindowInsets) o2);
    }

    @Override
    public void b() {
       ((g7_2) target).b((com.my.target.k_2) this.arg);
    }

    /**
     * Tries an int read first, then a double, then a long on the reader's b. Each failure is
     * caught and the next type is tried, but the final long read is unguarded, so its exception
     * reaches the caller.
     */
    @Override
    public Object c() {
        final g2_2 reader = (g2_2) this.arg;
        try {
            return reader.b.nextInt();
        } catch (Exception ex) {
            try {
                return reader.b.nextDouble();
            } catch (Exception ex2) {
                return reader.b.nextLong();
            }
        }
    }

    /**
     * Both branches hand scope.B a new object built from target, this same scope and the
     * transaction held in arg; only the type constructed differs. Kind 19 selects the lifecycle
     * integration and any other kind selects the gesture listener.
     */
    @Override
    public void d(final d1_2 scope) {
        switch (this.kind) {
            default: {
                final io.sentry.android.core.internal.gestures.f_2 gestureListener =
                        (io.sentry.android.core.internal.gestures.f_2) this.target;
                final o1_2 transaction = (o1_2) this.arg;
                scope.B(new w9_2(13, gestureListener, scope, transaction));
                return;
            }
            case 19: {
                final ActivityLifecycleIntegration activityLifecycleIntegration = (ActivityLifecycleIntegration) this.target;
                final o1_2 transaction = (o1_2) this.arg;
                scope.B(new io.sentry.android.core.e_2(activityLifecycleIntegration, scope, transaction));
                return;
            }
        }
    }

    /**
     * Builds one NamedTrackInfo per track index of the group, sharing provider and helper across
     * them. array must hold at least group.length entries, and an empty group yields an empty
     * list.
     */
    @Override
    public ImmutableList createSelectionTracks(final int n, final SourceTrackGroup group, final int[] array) {
        final SelectionParameters provider = (SelectionParameters) this.target;
        final String helper = (String) this.arg;
        final ImmutableList.Builder builder = ImmutableList.builder();
        for (int i = 0; i < group.length; ++i) {
            builder.add(new NamedTrackInfo(n, group, i, provider, array[i], helper));
        }
        return builder.build();
    }

    /**
     * Kinds 7 to 15 each forward to one static helper; note that several pass arg before target.
     * For example, kind 15 with arg "x" returns "[x] " followed by the text d2_2.b produces for
     * target.
     */
    @Override
    public Object get() {
        final Object arg = this.arg;
        final Object target = this.target;
        switch (this.kind) {
            case 7: {
                return AdRequest.a((String) arg, (Double) target);
            }
            case 8: {
                return AdRequest.d((NetworkConfig) target, (String) arg);
            }
            case 9: {
                return AdResponseAdProcessCallback.l((ProcessListener) target, (AdResponse) arg);
            }
            case 10: {
                return AdResponseAdProcessCallback.i((AdResponseAdProcessCallback) target, (AdResponse) arg);
            }
            case 11: {
                return AdResponseAdProcessCallback.g((ProcessListener) target, (ProcessResult) arg);
            }
            case 12: {
                return ApiRequest.a((Throwable) target, (URLConnection) arg);
            }
            case 13: {
                return BidMachine.c((String) arg, (List) target);
            }
            case 14: {
                return BidMachineAd.e((BidMachineAd) target, (String) arg);
            }
            case 15: {
                return String.format("[%s] %s", (String) arg, d2_2.b((MessageOrBuilder) target));
            }
            default: {
                // Any kind outside 7 to 15 lands here. With an id "u1" this yields "reserveGAMAd
                // (networkAdUnitId - u1, " followed by the reserve info's string form and ")".
                return String.format("reserveGAMAd (networkAdUnitId - %s, %s)", new Object[]{((NetworkAdUnit) target).getId(), (ReserveInfo) arg});
            }
        }
    }

    /**
     * Parameter order differs from the other constructor: the string becomes arg, o becomes
     * target, and kind comes last.
     */
    public TaskDispatcher(final String str, final Object o, final int kind) {
        this.kind = kind;
        this.arg = str;
        this.target = o;
    }

    /**
     * Kind 3 and kind 28 have their own bodies; every other kind runs the default m0_2 call.
     */
    @Override
    public void a() {
        final int kind = this.kind;
        final Object arg = this.arg;
        final Object target = this.target;
        switch (kind) {
            default: {
                m0_2.a((m0_2) target, (x2_2) arg);
                return;
            }
            case 3: {
                ((hc_2) target).d((String) arg);
                return;
            }
            case 28: {
                com.chartboost.sdk.impl.f2_2.a(
                        (com.chartboost.sdk.impl.f2_2) target,
                        (ShowEvent) arg
                );
                return;
            }
        }
    }

    /**
     * In every branch scope.m() runs only when current is the very same object as the expected one
     * (reference equality, not equals). The default branch reads gestureListener.f at call time,
     * so it uses whatever f holds then.
     */
    @Override
    public void b(final o1_2 current) {
        final int kind = this.kind;
        final Object target = this.target;
        final Object arg = this.arg;
        switch (kind) {
            default: {
                final io.sentry.android.core.internal.gestures.f_2 gestureListener =
                        (io.sentry.android.core.internal.gestures.f_2) target;
                final d1_2 scope = (d1_2) arg;
                if (current == gestureListener.f) {
                    scope.m();
                }
                return;
            }
            case 17: {
                final a7_2 expected = (a7_2) target;
                final d1_2 scope = (d1_2) arg;
                if (current == expected) {
                    scope.m();
                }
                return;
            }
            case 18: {
                final o1_2 expected = (o1_2) target;
                final d1_2 scope = (d1_2) arg;
                if (current == expected) {
                    scope.m();
                }
                return;
            }
        }
    }

    /**
     * Casts data to the response type each loader expects, and passes result through unchanged.
     * Kinds 1, 4 and 26 have their own bodies; any other kind goes to the native banner loader.
     */
    @Override
    public void a(final com.my.target.t_2 data, final com.my.target.m_2 result) {
        final int kind = this.kind;
        final Object target = this.target;
        final Object arg = this.arg;
        switch (kind) {
            default: {
                NativeBannerAdLoader.a((NativeBannerAdLoader) target, (com.my.target.l_2) arg, (o7_2) data, result);
                break;
            }
            case 1: {
                ((c3_2) target).b((w3_2) arg, (h3_2) data, result);
                break;
            }
            case 4: {
                ((l3_2) target).b((v5_2) arg, (p3_2) data, result);
                break;
            }
            case 26: {
                ((NativeAdLoader) target).a((com.my.target.l_2) arg, (o7_2) data, result);
                break;
            }
        }
    }

    /**
     * Ignores kind and forwards arg and the incoming object to the handler held in target.
     */
    @Override
    public void a(final Object o) {
        ((nb_2) this.target).a((nb_2.a_2) this.arg, (com.my.target.b_2) o);
    }

    /**
     * Fills the incoming baggage from the scope in target and the options in arg, but only while
     * the baggage flag e is set.
     */
    @Override
    public void a(final io.sentry.w3_2 context) {
        final d1_2 scope = (d1_2) this.target;
        final r6_2 options = (r6_2) this.arg;
        final io.sentry.e_2 baggage = context.c;
        if (baggage.e) {
            final io.sentry.w3_2 propagation = scope.y();
            final io.sentry.protocol.v_2 replayId = scope.o();
            baggage.b("sentry-trace_id", propagation.a.toString());
            baggage.b("sentry-public_key", options.retrieveParsedDsn().b);
            baggage.b("sentry-release", options.getRelease());
            baggage.b("sentry-environment", options.getEnvironment());
            // The replay id entry is written only when the scope's id differs from the constant
            // v_2.c.
            if (!io.sentry.protocol.v_2.c.equals(replayId)) {
                baggage.b("sentry-replay_id", replayId.toString());
            }
            baggage.b("sentry-transaction", null);
            // c is cleared only if e is still set after the writes above.
            if (baggage.e) {
                baggage.c = null;
            }
            baggage.b("sentry-sampled", null);
            // Clearing e last means a later call with the same baggage skips the whole block while
            // e stays false.
            baggage.e = false;
        }
    }
}
