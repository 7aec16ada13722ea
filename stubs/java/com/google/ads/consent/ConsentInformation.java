package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for the Google Consent SDK's ConsentInformation (the consent-library is not served):
 * one instance per process that holds the consent status the app sets.
 */
public class ConsentInformation {

    private static ConsentInformation instance;

    private ConsentStatus consentStatus;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }
}
