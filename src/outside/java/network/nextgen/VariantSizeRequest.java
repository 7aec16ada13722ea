/*
 * Maps a variant number to an ad size: variant 0 gives the interstitial size, and any other value,
 * such as 1, gives null.
 */
package network.nextgen;

import model.AdSize;

public final class VariantSizeRequest extends AdSizeBase {
    public final int variant;

    @Override
    public final AdSize getAdSize() {
        switch (variant) {
            case 0:
                return AdSize.SIZE_INTERSTITIAL;
            default:
                return null;
        }
    }

    public VariantSizeRequest(AdSize adSize, int variant) {
        super(adSize);
        this.variant = variant;
    }
}
