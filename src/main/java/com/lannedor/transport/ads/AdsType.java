/*
 * Holds process-wide static ad settings: the network code, the base path and click target of the
 * own banner, and the campaign flag. Nothing here is persisted, so each setter's value lasts only
 * until the process ends and then returns to these defaults.
 */
package com.lannedor.transport.ads;

public class AdsType {

    public static final int OWN = 0;
    public static final int APPODEAL = 1;
    public static final int ADMOB = 2;
    public static final int APPBRAIN = 3;

    private static int value = APPODEAL;
    
    /**
     * BannerController appends "phone.png" or "tablet.png" straight to this value, so it must end
     * with a path separator.
     */
    private static String adsOwnImagePath = "http://ads-host.example/riga/ads/";

    /**
     * Opened with ACTION_VIEW when the own banner image is tapped.
     */
    private static String adsOwnTargetUrl = "market://details?id=com.example.promo";

    //campaign related
    public static final boolean CAMPAIGN_DEFAULT = true;
    /**
     * Starts equal to CAMPAIGN_DEFAULT; setIsAdsCampaignOn changes it for the running process
     * only.
     */
    private static boolean isAdsCampaignOn = true;

    public static String getAdsOwnImagePath() {
        return adsOwnImagePath;
    }

    public static void setAdsOwnImagePath(String adsOwnImagePath) {
        AdsType.adsOwnImagePath = adsOwnImagePath;
    }

    public static String getAdsOwnTargetUrl() {
        return adsOwnTargetUrl;
    }

    public static void setAdsOwnTargetUrl(String adsOwnTargetUrl) {
        AdsType.adsOwnTargetUrl = adsOwnTargetUrl;
    }

    // Always Appodeal, regardless of the stored value.
    public static int getValue() {
        return APPODEAL;
    }

    public static void setValue(int value) {
        AdsType.value = value;
    }

    public static boolean isAdsCampaignOn() {
        return isAdsCampaignOn;
    }

    public static void setIsAdsCampaignOn(boolean isAdsCampaignOn) {
        AdsType.isAdsCampaignOn = isAdsCampaignOn;
    }
}
