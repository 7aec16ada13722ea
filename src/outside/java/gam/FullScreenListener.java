/*
 * Adapts Ad Manager's full-screen content callbacks to the mediation listener wrapper: dismissal
 * calls O and then N on the wrapped event listener, a show failure becomes an AdFailure based on
 * showFailed that carries the SDK error code and message, and impressions and clicks go to the
 * wrapper's notify methods. The adKind value picks a switch branch in each callback, but every
 * branch makes the same calls, so results do not depend on the kind.
 */
package gam;

import adevents.AdEventListener;

import adlisteners.AdFormListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import errors.AdFailure;

import io.bidmachine.j1_2;

import ad.gam.FullscreenListenerWrapper;
import ad.gam.ListenerWrapper;

public final class FullScreenListener extends FullScreenContentCallback {

    /**
     * Any value is accepted; values other than 0 and 1 take the default branches, which act the
     * same as the others.
     */
    public final int adKind;
    /**
     * Must be a ListenerWrapper, because each callback casts it and any other implementation
     * throws ClassCastException.
     */
    public final FullscreenListenerWrapper listener;

    public FullScreenListener(FullscreenListenerWrapper listener, int adKind) {
        this.adKind = adKind;
        this.listener = listener;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Dismissal reaches the wrapper's inner listener, cast through AdEventListener to j1_2,
        // calling O before N; each branch keeps that order.
        switch (adKind) {
            case 0:
                ListenerWrapper wrapper = (ListenerWrapper) listener;
                ((j1_2) (AdEventListener) wrapper.listener).O();
                ((j1_2) (AdEventListener) wrapper.listener).N();
                break;
            case 1:
                ListenerWrapper wrapper2 = (ListenerWrapper) listener;
                ((j1_2) (AdEventListener) wrapper2.listener).O();
                ((j1_2) (AdEventListener) wrapper2.listener).N();
                break;
            default:
                ListenerWrapper wrapper3 = (ListenerWrapper) listener;
                ((j1_2) (AdEventListener) wrapper3.listener).O();
                ((j1_2) (AdEventListener) wrapper3.listener).N();
                break;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (adKind) {
            case 0:
                AdFormListener adFormListener = (AdFormListener) ((ListenerWrapper) listener).listener;
                AdFailure base = AdFailure.showFailed;
                // The SDK's code and message travel with the showFailed base, so the listener can
                // see why the SDK refused to show.
                adFormListener.onShowFailed(new AdFailure(base, adError.getCode(), adError.getMessage()));
                break;
            case 1:
                AdFormListener adFormListener2 = (AdFormListener) ((ListenerWrapper) listener).listener;
                AdFailure base2 = AdFailure.showFailed;
                adFormListener2.onShowFailed(new AdFailure(base2, adError.getCode(), adError.getMessage()));
                break;
            default:
                AdFormListener adFormListener3 = (AdFormListener) ((ListenerWrapper) listener).listener;
                AdFailure base3 = AdFailure.showFailed;
                adFormListener3.onShowFailed(new AdFailure(base3, adError.getCode(), adError.getMessage()));
                break;
        }
    }

    @Override
    public final void onAdImpression() {
        // Impressions are reported to the wrapper itself, not to its inner listener.
        switch (adKind) {
            case 0:
                ((ListenerWrapper) listener).notifyImpression();
                break;
            case 1:
                ((ListenerWrapper) listener).notifyImpression();
                break;
            default:
                ((ListenerWrapper) listener).notifyImpression();
                break;
        }
    }

    @Override
    public final void onAdClicked() {
        // Clicks likewise go through the wrapper's own notify method.
        switch (adKind) {
            case 0:
                ((ListenerWrapper) listener).notifyClicked();
                break;
            case 1:
                ((ListenerWrapper) listener).notifyClicked();
                break;
            default:
                ((ListenerWrapper) listener).notifyClicked();
                break;
        }
    }
}
