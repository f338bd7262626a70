/*
 * Sets the Crashlytics user id, from the given string, for later crash reports.
 */
package prefs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Tags the crash reports with the user's unique fields, so reports of one install can be told
 * apart.
 */
public class UserTag {

    public static void set(String id) {
        FirebaseCrashlytics.getInstance().setUserId(id);
    }
}
