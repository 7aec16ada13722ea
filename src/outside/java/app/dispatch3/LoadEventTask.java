/*
 * Carries up to four event objects, an IOException and a flag so that a load error can be
 * delivered later from run. Kind 0 and the default branch unpack a Pair of integer and period key
 * and report to the analytics collector of a source list. Kind 1 hands everything to a static
 * helper of MediaSourceEventListener.EventDispatcher. Kind 2 reads the window index and period key
 * from the owning dispatcher before calling the listener. error and flag are passed unchanged in
 * every branch.
 */
package app.dispatch3;

import android.util.Pair;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

/**
 * Forwards a load error to the listener selected by {@code kind}.
 */
public final class LoadEventTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Forwarded as-is in every branch, as the fifth argument of each onLoadError call.
     */
    public final IOException error;
    /**
     * Passed after error in every branch; what it means is decided by the receiving onLoadError.
     */
    public final boolean flag;

    public LoadEventTask(Object first, Object second, Object third, Object fourth,
                         IOException error, boolean flag, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.error = error;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                EventForwarder owner = (EventForwarder) first;
                Pair pair = (Pair) second;
                app.source.LoadDetails load = (app.source.LoadDetails) third;
                app.mediasource.LoadData data = (app.mediasource.LoadData) fourth;
                app.metrics.MetricsReporter reporter = ((app.metrics.MetricsReporter) owner.sourceList.analyticsCollector);
                Integer integer = (Integer) pair.first;
                app.source.PeriodKey item = (app.source.PeriodKey) pair.second;

                reporter.onLoadError(integer, item, load, data, error, flag);
                break;
            }
            case 1:
                MediaSourceEventListener.EventDispatcher.b((MediaSourceEventListener.EventDispatcher) first, (MediaSourceEventListener) second, (LoadEventInfo) third, (MediaLoadData) fourth, error, flag);
                break;
            case 2: {
                app.mediasource.SourceEventDispatcher owner = (app.mediasource.SourceEventDispatcher) first;
                // Window index and period key are read from the dispatcher when the task runs, not
                // when it is built.
                int index = owner.windowIndex;
                app.mediasource.MediaPeriodKey track = owner.periodKey;
                app.mediasource.SourceEventListener event = (app.mediasource.SourceEventListener) second;
                app.mediasource.LoadEventDetails info = (app.mediasource.LoadEventDetails) third;
                app.mediasource.LoadData data = (app.mediasource.LoadData) fourth;
                event.onLoadError(index, track, info, data, error, flag);
                break;
            }
            // Any kind other than 0, 1 or 2 lands here. The owner's source is cast to SourceList
            // and its collector to AnalyticsHub, and a mismatched type throws ClassCastException.
            default: {
                app.playback.ForwardingListener owner = (app.playback.ForwardingListener) first;
                Pair pair = (Pair) second;
                SourceList listener = ((SourceList) owner.source);
                Integer integer = (Integer) pair.first;
                app.mediasource.MediaPeriodKey item = (app.mediasource.MediaPeriodKey) pair.second;
                app.mediasource.LoadEventDetails load = (app.mediasource.LoadEventDetails) third;
                app.mediasource.LoadData data = (app.mediasource.LoadData) fourth;

                ((app.analytics.AnalyticsHub) listener.analyticsCollector).onLoadError(integer, item, load, data, error, flag);
                break;
            }
        }
    }

}
