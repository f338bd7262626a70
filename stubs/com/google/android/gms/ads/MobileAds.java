// Stand-in for AdMob (play-services-ads, not served by any registry): only what the project calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Starts the ads SDK: there is no ad network to reach, so it is ready at once. */
public class MobileAds {

    /**
     * Calls back before returning; the Mobile Ads SDK completes later.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }
}
