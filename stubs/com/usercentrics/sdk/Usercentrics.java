// Stand-in for the Usercentrics SDK (not served by any registry): only what the project calls.
package com.usercentrics.sdk;

import android.content.Context;

import com.usercentrics.sdk.errors.UsercentricsError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Ready as soon as it is initialized, without network. Consent is to be collected when the system
 * property "standin.consent.collect" is "true".
 */
public final class Usercentrics {
    private static UsercentricsOptions options;

    public static void initialize(Context context, UsercentricsOptions usercentricsOptions) {
        options = usercentricsOptions;
    }

    public static void isReady(Function1<? super UsercentricsReadyStatus, Unit> onSuccess,
                               Function1<? super UsercentricsError, Unit> onFailure) {
        if (options == null)
            onFailure.invoke(new UsercentricsError("not initialized"));
        else
            onSuccess.invoke(new UsercentricsReadyStatus(Boolean.getBoolean("standin.consent.collect")));
    }
}
