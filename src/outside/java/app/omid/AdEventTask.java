/*
 * Runnable that sends one Open Measurement event for a WebAdSession, picked by the action code set
 * at construction. run() reads the session's adEvents or mediaEvents field, calls the matching SDK
 * method, then logs the event name through the session. Each branch catches every Throwable and
 * hands it to ErrorLogger, so an SDK failure does not escape run().
 */
package app.omid;

import app.task.ErrorLogger;

import com.iab.omid.library.appodeal.adsession.AdEvents;
import com.iab.omid.library.appodeal.adsession.media.InteractionType;
import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

public final class AdEventTask implements Runnable {
    public final int action;
    public final WebAdSession session;

    public AdEventTask(final WebAdSession _session, final int _action) {
        action = _action;
        session = _session;
    }

    // 0: impression, 1: click, anything else: loaded
    @Override
    public final void run() {
        switch (action) {
            case 0: {
                final WebAdSession target = session;
                try {
                    // With no webView or no adEvents, nothing is sent and nothing is logged.
                    if (target.webView != null) {
                        final AdEvents adEvents = target.adEvents;
                        if (adEvents != null) {
                            adEvents.impressionOccurred();
                            target.logEvent("onAdShown");
                        }
                    }
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
                return;
            }

            case 1: {
                final WebAdSession target = session;
                try {
                    // Unlike the other branches, a click does not test webView; only a null
                    // mediaEvents skips it.
                    final MediaEvents mediaEvents = target.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.adUserInteraction(InteractionType.CLICK);
                        target.logEvent("onAdClicked");
                    }
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
                return;
            }

            default: {
                final WebAdSession target = session;
                try {
                    if (target.webView != null) {
                        final AdEvents adEvents = target.adEvents;
                        if (adEvents != null) {
                            // setupAdEvents is the session's hook; NativeVideoSession's version
                            // calls events.loaded with its VastProperties.
                            target.setupAdEvents(adEvents);
                            target.logEvent("onAdLoaded");
                        }
                    }
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
                return;
            }
        }
    }
}
