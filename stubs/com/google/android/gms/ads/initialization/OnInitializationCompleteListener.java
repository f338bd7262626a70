// Stand-in for AdMob (play-services-ads, not served by any registry): only what the project calls.
package com.google.android.gms.ads.initialization;

/** Hears that the ads SDK started. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
