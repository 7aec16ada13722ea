/*
 * Runnable that forwards to a bridge event handler: kind 0 reports the ad as skipped, and any
 * other kind reports it as stopped, on whatever thread runs it.
 */
package app.selnoto.events;

import net.pubnative.lite.sdk.vpaid.protocol.BridgeEventHandler;

public final class AdEventRunnable implements Runnable {
    public final int kind;
    public final BridgeEventHandler handler;

    public AdEventRunnable(final BridgeEventHandler handler, final int value) {
        this.kind = value;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                handler.onAdSkipped();
                return;
            default:
                handler.onAdStopped();
                return;
        }
    }
}
