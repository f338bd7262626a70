// Stand-in for the Amplitude Android SDK (not served by any registry): only what the project calls.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Keeps the logged event names and the last user properties in memory; sends nothing. */
public class AmplitudeClient {
    public final List<String> events = new ArrayList<>();
    public JSONObject userProperties;
    public String apiKey;
    public TrackingOptions trackingOptions;

    public AmplitudeClient initialize(Context context, String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application application) {
        return this;
    }

    public AmplitudeClient setTrackingOptions(TrackingOptions options) {
        trackingOptions = options;
        return this;
    }

    public void logEvent(String eventType) {
        events.add(eventType);
    }

    /**
     * Only the name is kept; the Amplitude SDK uploads the event with its properties, which are
     * dropped here.
     */
    public void logEvent(String eventType, JSONObject eventProperties) {
        events.add(eventType);
    }

    public void setUserProperties(JSONObject userProperties) {
        this.userProperties = userProperties;
    }
}
