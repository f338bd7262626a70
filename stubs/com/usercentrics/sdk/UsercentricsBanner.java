// Stand-in for the Usercentrics SDK (not served by any registry): only what the project calls.
package com.usercentrics.sdk;

import android.content.Context;

import app.consent.ConsentResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The consent banner. It shows nothing: each layer closes at once with no answer (null). */
public final class UsercentricsBanner {

    public UsercentricsBanner(Context context, BannerSettings settings) {
    }

    public void showFirstLayer(Function1<? super ConsentResponse, Unit> callback) {
        callback.invoke(null);
    }

    public void showSecondLayer(Function1<? super ConsentResponse, Unit> callback) {
        callback.invoke(null);
    }
}
