// Stand-in for the Google consent SDK (consent-library, not served by any registry): only what the project calls.
package com.google.ads.consent;

/** Hears the outcome of a consent status update. */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
