/*
 * Wraps one BidMachineAd in a final field and exposes it as a TargetCollector.
 */
package io.bidmachine;

public final class AdHolder implements TargetCollector {

    public final BidMachineAd ad;

    public AdHolder(BidMachineAd ad) {
        this.ad = ad;
    }
}
