/*
 * ListenerWrapper for fullscreen targets; only the target is stored, through the base constructor.
 */
package ad.gam;

import adapter.FullscreenTarget;

public final class FullscreenListenerWrapper extends ListenerWrapper implements ListenerEvents {

    public FullscreenListenerWrapper(FullscreenTarget listener,
                                     DynamicFullscreenAd ad) {
        super(listener);
    }
}
