/*
 * Delivers an ad failure to the ad's listener when run, packaged as a Runnable so it can be queued
 * and run later. The type code picks the callback: 0 reports a load failure and every other value
 * a show failure. The BidMachineAd is reached through the ad field of the given SolarCalculator,
 * and its listener is read when run executes, not when the runnable is built.
 */
package io.bidmachine;

import core.AdError;

public final class AdFailureRunnable implements Runnable {

    public final int type;
    public final SolarCalculator ad;
    public final AdError error;

    public AdFailureRunnable(SolarCalculator ad, AdError error, int type) {
        this.type = type;
        this.ad = ad;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                BidMachineAd bidMachineAd = ad.ad;
                // With no listener set, nothing is logged or delivered.
                if (bidMachineAd.listener != null) {
                    bidMachineAd.log("notify AdLoadFailed");
                    bidMachineAd.listener.onAdLoadFailed(bidMachineAd, error);
                }
                break;
            }
            default: {
                BidMachineAd bidMachineAd = ad.ad;
                if (bidMachineAd.listener != null) {
                    bidMachineAd.log("notify AdShowFailed");
                    bidMachineAd.listener.onAdShowFailed(bidMachineAd, error);
                }
                break;
            }
        }
    }
}
