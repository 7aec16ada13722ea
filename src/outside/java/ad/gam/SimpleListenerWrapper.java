/*
 * Concrete ListenerWrapper that adds nothing to the base forwarding.
 */
package ad.gam;

import adapter.AdTarget;

public final class SimpleListenerWrapper extends ListenerWrapper {
    public SimpleListenerWrapper(AdTarget adTarget) {
        super(adTarget);
    }
}
