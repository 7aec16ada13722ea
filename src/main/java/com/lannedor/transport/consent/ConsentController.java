/*
 * Decides whether to ask for ad consent and records the answer. setupConsent treats any install
 * other than the first as consenting, and otherwise shows the consent sheet until it has been
 * seen. saveConsent logs and stores the answer, passes it to the Google consent SDK, then starts
 * Appodeal and the banner.
 */
package com.lannedor.transport.consent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.lannedor.transport.TransportApplication;
import com.lannedor.transport.ads.BannerController;
import com.lannedor.transport.util.SettingsManager;
import com.lannedor.transport.util.Utils;

import timber.log.Timber;

public class ConsentController {

    public static void setupConsent(AppCompatActivity activity) {

        try {

            if (!Utils.isFirstInstall(activity)) {
                ConsentController.saveConsent(activity, true);
                return;
            }

            if (!SettingsManager.wasConsentShowing(activity)) {
                ConsentBottomSheet bottomSheet = new ConsentBottomSheet();
                bottomSheet.show(activity.getSupportFragmentManager(), null);
            }
        } catch (Exception e) {
            Timber.e(e, "Error in consent");
        }

    }

    public static void saveConsent(AppCompatActivity context, boolean result) {
        TransportApplication.Companion.logEvent("gdpr", "Event_GDPR_" + result);

        SettingsManager.saveResultGDPR(context, result);
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // true maps to personalised ads and false to non-personalised ads.
        ConsentStatus consentStatus = (result) ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED;
        consentInformation.setConsentStatus(consentStatus);

        BannerController.initAppodeal(context);
        // A null root makes setupBanner look up the banner container in this activity.
        BannerController.setupBanner(context, null);
    }
}
