/*
 * Builds, once at class load, a table indexed by AdsType ordinal that holds case numbers 1 to 4
 * for Banner, Interstitial, Rewarded and Native; any slot not assigned stays 0.
 */
package io.bidmachine;

public abstract class AdsTypeSwitchMap {

    // Maps AdsType ordinals to switch case indexes
    public static final int[] $SwitchMap$io$bidmachine$AdsType = new int[AdsType.values().length];

    static {
        // Each entry sits in its own try, so a NoSuchFieldError for one constant leaves the other
        // entries set.
        try {
            $SwitchMap$io$bidmachine$AdsType[AdsType.Banner.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$io$bidmachine$AdsType[AdsType.Interstitial.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$io$bidmachine$AdsType[AdsType.Rewarded.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$io$bidmachine$AdsType[AdsType.Native.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
