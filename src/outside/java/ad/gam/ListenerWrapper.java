/*
 * Holds the ad target and forwards impression and click events to it by casting it to
 * AdFormListener, so the target must implement that interface.
 */
package ad.gam;

import adapter.AdTarget;

import listeners.AdFormListener;

public abstract class ListenerWrapper implements ListenerEvents {

    public final AdTarget listener;

    public ListenerWrapper(AdTarget listener) {
        this.listener = listener;
    }

    public final void notifyImpression() {
        ((AdFormListener) listener).onAdImpression();
    }

    public final void notifyClicked() {
        ((AdFormListener) listener).onAdClicked();
    }

}
