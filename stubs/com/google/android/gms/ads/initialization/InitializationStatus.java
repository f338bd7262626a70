// Stand-in for AdMob (play-services-ads, not served by any registry): only what the project calls.
package com.google.android.gms.ads.initialization;

/** The state of the ads SDK after it started. */
public class InitializationStatus {
}
