/*
 * Runnable that reports playback start to the Open Measurement MediaEvents of a NativeVideoSession
 * or a MediaTracker, chosen by kind. The SDK call and its log line sit inside a catch-all that
 * sends errors to ErrorLogger.
 */
package app.omid;

import app.measure.MediaTracker;
import app.task.ErrorLogger;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import java.io.Serializable;

public final class MediaStartTask implements Runnable {
    /**
     * Typed as Serializable because it holds either session type; run() casts it according to
     * kind.
     */
    public final Serializable session;
    public final float duration;
    public final float volume;
    public final int kind;

    public MediaStartTask(final Serializable _session, final float _duration, final float _volume, final int _kind) {
        kind = _kind;
        session = _session;
        duration = _duration;
        volume = _volume;
    }

    // kind 0 targets a NativeVideoSession, any other kind a MediaTracker
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The cast sits outside the try, so a session that does not match kind throws
                // ClassCastException out of run().
                final WebAdSession target = (NativeVideoSession) session;
                try {
                    final MediaEvents mediaEvents = target.mediaEvents;
                    if (mediaEvents != null) {
                        // Duration is divided by 1000 first, so 15000 becomes 15.0; volume is
                        // passed as given.
                        mediaEvents.start(duration / 1000.0F, volume);
                        target.logEvent("onMediaStarted");
                    }
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
                return;
            }

            default: {
                final MediaTracker target = (MediaTracker) session;
                try {
                    final MediaEvents mediaEvents = target.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.start(duration / 1000.0F, volume);
                        MediaTracker.logEvent("onMediaStarted");
                    }
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
                return;
            }
        }
    }
}
