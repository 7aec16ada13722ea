/*
 * Network provider for Google Ad Manager that maps each ad format to a banner, interstitial or
 * rewarded adapter, starts the Mobile Ads SDK, reports its version and decides availability.
 * isAvailable needs both an application id in the app's manifest metadata and the SDK classes at
 * runtime; if either is missing it returns false. createAd returns null for formats it does not
 * handle, so callers must check the result.
 */
package gam;

import adapter.AdapterListener;

import adsdk.AdsContext;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import ad.gam.CachedUnit;
import ad.gam.Scheduler;

import networks.AdNetworkProvider;

import version.SdkVersion;

public final class AdManagerProvider extends AdNetworkProvider {

    @Override
    public final CachedUnit createAd(AdsContext adsContext, Scheduler scheduler, AdsFormat adsFormat, Waterfall.Configuration.AdUnit adUnit, AdapterListener adapterListener) {
        // Plain Banner falls through to the 320x50 size; each banner size maps to its matching
        // AdSize constant, while the three interstitial and the three rewarded variants share one
        // adapter type each.
        switch (adsFormat) {
            case Banner:
            case Banner_320x50:
                return new AdManagerBannerAdapter(adsContext, scheduler, adsFormat, adUnit, adapterListener, AdSize.BANNER);
            case Banner_300x250:
                return new AdManagerBannerAdapter(adsContext, scheduler, adsFormat, adUnit, adapterListener, AdSize.MEDIUM_RECTANGLE);
            case Banner_728x90:
                return new AdManagerBannerAdapter(adsContext, scheduler, adsFormat, adUnit, adapterListener, AdSize.LEADERBOARD);
            case Interstitial:
            case InterstitialStatic:
            case InterstitialVideo:
                return new AdManagerInterstitialAdapter(adsContext, scheduler, adsFormat, adUnit, adapterListener);
            case Rewarded:
            case RewardedStatic:
            case RewardedVideo:
                return new AdManagerRewardedAdapter(adsContext, scheduler, adsFormat, adUnit, adapterListener);
            // Any other format yields null rather than an exception.
            default:
                return null;
        }
    }

    @Override
    public final void initialize(Context context) {
        MobileAds.initialize(context);
    }

    @Override
    public final boolean isAvailable(Context context) {
        boolean appIdExist;
        try {
            // Flag 128 is PackageManager.GET_META_DATA, without which metaData is not filled in.
            BaseBundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            if (metaData != null) {
                // A missing key and an empty value both count as no app id.
                appIdExist = !TextUtils.isEmpty(metaData.getString("com.google.android.gms.ads.APPLICATION_ID"));
            } else {
                appIdExist = false;
            }
        } catch (Exception ignored) {
            appIdExist = false;
        }
        if (!appIdExist) {
            return false;
        }
        boolean sdkPresent = false;
        // When the SDK is absent, reading the field throws NoClassDefFoundError, which is an Error
        // and not an Exception, so it is named separately in the catch.
        try {
            // Touches the SDK class to check that it is present.
            int unused = AdManagerAdView.b;
            sdkPresent = true;
        } catch (Exception | NoClassDefFoundError e) {
        }
        return sdkPresent;
    }

    @Override
    public final SdkVersion getVersion() {
        VersionInfo version = MobileAds.getVersion();
        // Copies the major, minor and micro parts of the SDK's reported version.
        return new SdkVersion(version.getMajorVersion(), version.getMinorVersion(), version.getMicroVersion());
    }

    public AdManagerProvider(int adsSdk, SdkVersion version) {
        super(adsSdk, version);
    }
}
