/*
 * Reports the interstitial size whatever AdSize the constructor was given.
 */
package network.nextgen;

import model.AdSize;

public final class InterstitialSizeRequest extends AdSizeBase {
    @Override
    public final AdSize getAdSize() {
        return AdSize.SIZE_INTERSTITIAL;
    }

    public InterstitialSizeRequest(AdSize adSize) {
        super(adSize);
    }
}
