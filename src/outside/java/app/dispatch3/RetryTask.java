/*
 * Acts as a listener event, a synchronization critical section and a listener callback in one
 * object, holding an int, two objects and a kind. invoke switches on kind to deliver a position
 * discontinuity or a media item change to the target listener. execute ignores kind and
 * reschedules an upload for a transport context. The two constructors set the same fields and
 * differ only in where attempt sits.
 */
package app.dispatch3;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class RetryTask implements app.common.ListenerEvent, SynchronizationGuard.CriticalSection, ListenerSet.Event, app.util3.ListenerCallback {

    public final int kind;
    /**
     * Passed as the int argument in every invoke branch, while execute schedules at attempt plus
     * one; for example, 2 is scheduled as 3.
     */
    public final int attempt;
    public final Object owner;
    public final Object argument;

    public RetryTask(int attempt, Object owner, Object argument, int kind) {
        this.kind = kind;
        this.attempt = attempt;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void invoke(final Object target) {
        // There is no case 1, so kind 1, like any value other than 0 and 2, takes the default
        // branch.
        switch (kind) {
            case 0: {
                final app.player.PositionState mprev = (app.player.PositionState) owner;
                final app.player.PositionState mnew = (app.player.PositionState) argument;
                app.player.PlayerListener listener = (app.player.PlayerListener) target;
                listener.onPositionDiscontinuity(mprev, mnew, attempt);
                break;
            }
            case 2: {
                AnalyticsListener.EventTime time = (AnalyticsListener.EventTime) owner;
                MediaItem item = (MediaItem) argument;
                DefaultAnalyticsCollector.J(time, item, attempt, (AnalyticsListener) target);
                break;
            }
            // The listener receives two calls in this order: first with only the int, then with
            // both snapshots and the int.
            default: {
                final app.media.PositionSnapshot prev = (app.media.PositionSnapshot) owner;
                final app.media.PositionSnapshot curr = (app.media.PositionSnapshot) argument;
                final app.media.PlaybackListener listener = (app.media.PlaybackListener) target;

                int n1 = app.util4.AudioPlayer.counter;
                listener.onPositionDiscontinuity(attempt);
                listener.onPositionDiscontinuity(prev, curr, attempt);
                break;
            }
        }
    }

    @Override
    public Object execute() {
        Uploader uploader = (Uploader) owner;
        TransportContext context = (TransportContext) argument;
        // The schedule call goes through the uploader's d field, and null is returned because this
        // critical section yields no value.
        uploader.d.schedule(context, attempt + 1);
        return null;
    }

    public RetryTask(Object owner, Object argument, int attempt, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
        this.attempt = attempt;
    }

}
