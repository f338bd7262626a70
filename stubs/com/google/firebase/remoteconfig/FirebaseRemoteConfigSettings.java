// Stand-in for Firebase Remote Config (not served by any registry): only what the project calls.
package com.google.firebase.remoteconfig;

/** Fetch settings; the stand-in fetches nothing, so there is none to hold. */
public class FirebaseRemoteConfigSettings {

    /**
     * Offers no setters, unlike Firebase's builder, which sets fetch options.
     */
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
