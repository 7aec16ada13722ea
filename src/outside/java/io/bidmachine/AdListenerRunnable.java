/*
 * Delivers one ad event to the ad's listener when run, choosing it by the type code: 0 loaded, 1
 * impression, 2 clicked, 3 rewarded, and any other value expired. Each branch reaches the
 * BidMachineAd through the SolarCalculator's ad field, logs the event, then calls the listener.
 * The listener is read when run executes, so whichever listener is set at that moment is notified,
 * and nothing happens when it is null.
 */
package io.bidmachine;

public final class AdListenerRunnable implements Runnable {

    public final int type;
    public final SolarCalculator ad;

    public AdListenerRunnable(SolarCalculator ad, int type) {
        this.type = type;
        this.ad = ad;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                SolarCalculator SolarCalculator = ad;
                if (SolarCalculator.ad.listener != null) {
                    SolarCalculator.ad.log("notify AdLoaded");
                    SolarCalculator.ad.listener.onAdLoaded(SolarCalculator.ad);
                }
                break;
            }
            case 1: {
                SolarCalculator SolarCalculator = ad;
                if (SolarCalculator.ad.listener != null) {
                    SolarCalculator.ad.log("notify AdImpression");
                    SolarCalculator.ad.listener.onAdImpression(SolarCalculator.ad);
                }
                break;
            }
            case 2: {
                SolarCalculator SolarCalculator = ad;
                if (SolarCalculator.ad.listener != null) {
                    SolarCalculator.ad.log("notify AdClicked");
                    SolarCalculator.ad.listener.onAdClicked(SolarCalculator.ad);
                }
                break;
            }
            case 3: {
                SolarCalculator SolarCalculator = ad;
                // Rewards go only to listeners that also implement AdRewardedListener; instanceof
                // is false for null, so this check also covers the no-listener case.
                if (SolarCalculator.ad.listener instanceof AdRewardedListener) {
                    SolarCalculator.ad.log("notify AdRewarded");
                    ((AdRewardedListener) SolarCalculator.ad.listener).onAdRewarded(SolarCalculator.ad);
                }
                break;
            }
            default: {
                SolarCalculator SolarCalculator = ad;
                if (SolarCalculator.ad.listener != null) {
                    SolarCalculator.ad.log("notify AdExpired");
                    SolarCalculator.ad.listener.onAdExpired(SolarCalculator.ad);
                }
                break;
            }
        }
    }

}
