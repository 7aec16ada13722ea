/*
 * Open Measurement session for a native video player: it extends WebAdSession and takes the
 * player's callbacks as a VideoPlayerListener. Most callbacks do no SDK work themselves but post a
 * task to TaskExecutor, such as MediaStartTask, MediaVolumeTask, AdEventTask, or a PlatformTarget
 * carrying a distinct integer code. The VastProperties built in the constructor are what
 * setupAdEvents later hands to events.loaded.
 */
package app.omid;

import app.player.VideoPlayerListener;
import app.task.TaskExecutor;

import androidx.work.m_2;

import android.view.View;
import android.view.ViewGroup;

import com.iab.omid.library.appodeal.adsession.AdEvents;
import com.iab.omid.library.appodeal.adsession.media.Position;
import com.iab.omid.library.appodeal.adsession.media.VastProperties;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NativeVideoSession extends WebAdSession implements VideoPlayerListener {
    /**
     * Guards stop() so its task is posted at most once per session.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public final ArrayList friendlyObstructions;
    public final VastProperties vastProperties;

    public NativeVideoSession(final ArrayList _friendlyObstructions, final Float _skipOffset) {
        friendlyObstructions = _friendlyObstructions;

        // A skip offset of 5.0 makes the media skippable at that offset, while null or a negative
        // value makes it non-skippable. Both branches set autoplay to true and position to
        // STANDALONE.
        if ((_skipOffset != null) && (_skipOffset >= 0.0f)) {
            vastProperties = VastProperties.createVastPropertiesForSkippableMedia(_skipOffset, true, Position.STANDALONE);
        } else {
            vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
        }
    }

    @Override
    public final void start(float duration, float volume) {
        TaskExecutor.post(new MediaStartTask(this, duration, volume, 0));
    }

    @Override
    public final void setupAdSession(final View view) {
        TaskExecutor.post(new PlatformTarget(this, 0));
    }

    @Override
    public final void trackSkip() {
        TaskExecutor.post(new PlatformTarget(this, 6));
    }

    @Override
    public final void setVolume(float volume) {
        TaskExecutor.post(new MediaVolumeTask(this, volume, 0));
    }

    @Override
    public final void setupAdEvents(final AdEvents events) {
        events.loaded(vastProperties);
    }

    @Override
    public final void trackImpressionOccured(final View view) {
        // The inherited impressionFired flag lets only the first call post a task; later calls
        // return at once.
        if (!impressionFired.compareAndSet(false, true)) {
            return;
        }

        // Action 2 falls to AdEventTask's default branch, which runs setupAdEvents and so
        // events.loaded.
        TaskExecutor.post(new AdEventTask(this, 2));
    }

    @Override
    public final void trackClick() {
        TaskExecutor.post(new PlatformTarget(this, 1));
    }

    @Override
    public final void trackPause() {
        TaskExecutor.post(new PlatformTarget(this, 5));
    }

    @Override
    public final void trackResume() {
        TaskExecutor.post(new PlatformTarget(this, 4));
    }

    @Override
    public final void trackComplete() {
        TaskExecutor.post(new PlatformTarget(this, 2));
    }

    @Override
    public final void trackMidpoint() {
        TaskExecutor.post(new PlatformTarget(this, 3));
    }

    @Override
    public final void stop() {
        if (!finished.compareAndSet(false, true)) {
            return;
        }

        TaskExecutor.post(new PlatformTarget(this, 7));
    }

    @Override
    public final void setupPlayerSession(final View view, final ViewGroup viewGroup) {
        TaskExecutor.post(new m_2(this, viewGroup, false, 14));
    }
}
