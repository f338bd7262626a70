// Stand-in for the Google consent SDK (consent-library, not served by any registry): only what the project calls.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers without network: the user is in the EEA (or at an unknown place) when the system
 * property "standin.consent.eea" is "true", else outside it.
 */
public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public void addTestDevice(String deviceId) {
    }

    /** The listener hears, on the main thread, that the status is unknown. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        // Always UNKNOWN, with publisher ids ignored; the consent SDK fetches the status over the
        // network.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return Boolean.getBoolean("standin.consent.eea");
    }
}
