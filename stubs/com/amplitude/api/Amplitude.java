// Stand-in for the Amplitude Android SDK (not served by any registry): only what the project calls.
package com.amplitude.api;

/** Holds the one client of the app. */
public final class Amplitude {
    private static final AmplitudeClient instance = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return instance;
    }
}
