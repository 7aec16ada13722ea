package com.google.ads.consent;

/** Stand-in for the Google Consent SDK's status (the consent-library is not served). */
public enum ConsentStatus {
    /**
     * Lacks the SDK's UNKNOWN.
     */
    NON_PERSONALIZED,
    PERSONALIZED
}
