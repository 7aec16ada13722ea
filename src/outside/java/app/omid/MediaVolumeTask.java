/*
 * Runnable that reports a volume change to the Open Measurement MediaEvents of a
 * NativeVideoSession or a VideoMediaTracker, chosen by kind, then logs it. Volume is passed
 * unchanged, with no scaling.
 */
package app.omid;

import app.measure.MediaTracker;
import app.measure.VideoMediaTracker;
import app.task.ErrorLogger;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import java.io.Serializable;

public final class MediaVolumeTask implements Runnable {
    public final Serializable session;
    public final float volume;
    public final int kind;

    public MediaVolumeTask(final Serializable _session, final float _volume, final int _kind) {
        kind = _kind;
        session = _session;
        volume = _volume;
    }

    // kind 0 targets a NativeVideoSession, any other kind a VideoMediaTracker
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The cast comes before the try, so a mismatched session type throws from run()
                // instead of being logged.
                final WebAdSession target = (NativeVideoSession) session;
                try {
                    final MediaEvents mediaEvents = target.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.volumeChange(volume);
                        target.logEvent("onMediaVolumeChanged");
                    }
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
                return;
            }

            default: {
                // Casting to VideoMediaTracker means a plain MediaTracker fails here, though only
                // the mediaEvents field declared on MediaTracker is then read.
                final MediaTracker target = (VideoMediaTracker) session;
                try {
                    final MediaEvents mediaEvents = target.mediaEvents;
                    // A null mediaEvents skips both the SDK call and the log line.
                    if (mediaEvents != null) {
                        mediaEvents.volumeChange(volume);
                        MediaTracker.logEvent("onMediaVolumeChanged");
                    }
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
                return;
            }
        }
    }
}
