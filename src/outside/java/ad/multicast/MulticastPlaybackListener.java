/*
 * Extends the multicast base with playback callbacks: seek range, play, speed, pause, stop,
 * buffering, ready, ended and error. Each is forwarded unchanged to every listener in list order.
 * Elements here must implement TargetCollector as well as AdEventCallback.
 */
package ad.multicast;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MulticastPlaybackListener extends MulticastAdListener implements TargetCollector {

    /**
     * A listener that lacks TargetCollector fails the cast with ClassCastException after earlier
     * listeners already got the call. The same holds for every method below.
     */
    @Override
    public final void onSeekRange(float from, float to) {
        for (TargetCollector l : (CopyOnWriteArrayList<TargetCollector>) listeners) {
            l.onSeekRange(from, to);
        }
    }

    @Override
    public final void onPlay() {
        for (TargetCollector l : (CopyOnWriteArrayList<TargetCollector>) listeners) {
            l.onPlay();
        }
    }

    @Override
    public final void onSpeedChanged(float speed) {
        for (TargetCollector l : (CopyOnWriteArrayList<TargetCollector>) listeners) {
            l.onSpeedChanged(speed);
        }
    }

    @Override
    public final void onPause() {
        for (TargetCollector l : (CopyOnWriteArrayList<TargetCollector>) listeners) {
            l.onPause();
        }
    }

    @Override
    public final void onStop() {
        for (TargetCollector l : (CopyOnWriteArrayList<TargetCollector>) listeners) {
            l.onStop();
        }
    }

    @Override
    public final void onBuffering() {
        for (TargetCollector l : (CopyOnWriteArrayList<TargetCollector>) listeners) {
            l.onBuffering();
        }
    }

    @Override
    public final void onReady() {
        for (TargetCollector l : (CopyOnWriteArrayList<TargetCollector>) listeners) {
            l.onReady();
        }
    }

    @Override
    public final void onEnded() {
        for (TargetCollector l : (CopyOnWriteArrayList<TargetCollector>) listeners) {
            l.onEnded();
        }
    }

    /**
     * Takes no error detail, unlike onAdEvent, so listeners learn only that an error happened.
     */
    @Override
    public final void onError() {
        for (TargetCollector l : (CopyOnWriteArrayList<TargetCollector>) listeners) {
            l.onError();
        }
    }
    /**
     * Passes the list to the base constructor, which copies it.
     */
    public MulticastPlaybackListener(ArrayList listeners) {
        super(listeners);
    }
}
