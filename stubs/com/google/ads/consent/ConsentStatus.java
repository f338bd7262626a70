// Stand-in for the Google consent SDK (consent-library, not served by any registry): only what the project calls.
package com.google.ads.consent;

/** What the user consented to. */
public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
