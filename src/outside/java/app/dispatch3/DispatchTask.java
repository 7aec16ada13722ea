/*
 * Packs the arguments of one of three deferred calls into a single Runnable so they can be
 * replayed later. Each constructor fixes kind and fills the generic first to fourth slots plus
 * code. run switches on kind, casts the slots back to the types that constructor stored, and makes
 * the call: kind 0 reports a load start to the owner's analytics collector, kind 1 hands the
 * sensor arguments to a static method of the owner's class, and any other kind hands the license
 * arguments to a static method of OfflineLicenseHelper.
 */
package app.dispatch3;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.util.Pair;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.common.util.concurrent.SettableFuture;

public final class DispatchTask implements Runnable {

    /**
     * Chooses the branch in run and is set only by the constructors, to 0, 1 or 2; it must match
     * the types held in the slots, or the casts in run throw ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int code;

    public DispatchTask(EventForwarder owner, Pair pair, app.source.LoadDetails load, app.mediasource.LoadData data, int code) {
        kind = 0;
        this.first = owner;
        this.second = pair;
        this.third = load;
        this.fourth = data;
        this.code = code;
    }

    /**
     * The event number goes into code and the license bytes into second, which is not the
     * parameter order.
     */
    public DispatchTask(OfflineLicenseHelper owner, int event, byte[] offline, SettableFuture future, Format format) {
        kind = 2;
        this.first = owner;
        this.code = event;
        this.second = offline;
        this.third = future;
        this.fourth = format;
    }

    public DispatchTask(com.applovin.impl.f0_2 owner, SensorEventListener listener, Sensor sensor, int code, com.applovin.impl.sdk.o_2 state) {
        kind = 1;
        this.first = owner;
        this.second = listener;
        this.third = sensor;
        this.code = code;
        this.fourth = state;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                EventForwarder owner = (EventForwarder) first;
                Pair pair = (Pair) second;
                app.source.LoadDetails load = (app.source.LoadDetails) third;
                app.mediasource.LoadData data = (app.mediasource.LoadData) fourth;
                // The source list's collector is cast to MetricsReporter, so a list that holds any
                // other collector type fails here.
                app.metrics.MetricsReporter reporter = (app.metrics.MetricsReporter) owner.sourceList.analyticsCollector;
                // The pair's first element becomes the integer argument and its second the
                // PeriodKey.
                Integer integer = (Integer) pair.first;
                app.source.PeriodKey item = (app.source.PeriodKey) pair.second;

                reporter.onLoadStarted(integer, item, load, data, code);
                break;
            }
            case 1:
                com.applovin.impl.f0_2.a((com.applovin.impl.f0_2) first, (SensorEventListener) second, (Sensor) third, code, (com.applovin.impl.sdk.o_2) fourth);
                break;
            // Reached for kind 2, the value that the license constructor sets.
            default:
                final OfflineLicenseHelper helper = (OfflineLicenseHelper) first;
                final byte[] offlineLicense = (byte[]) second;
                final SettableFuture future = (SettableFuture) third;
                final Format format = (Format) fourth;

                OfflineLicenseHelper.e(helper, code, offlineLicense, future, format);
        }
    }

}
