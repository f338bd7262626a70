// Stand-in for Firebase Crashlytics (not served by any registry): only what the project calls.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

/** Keeps the user id and the recorded non-fatal exceptions in memory; sends nothing. */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    public final List<Throwable> recorded = new ArrayList<>();
    public String userId;

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void recordException(Throwable throwable) {
        recorded.add(throwable);
    }
}
