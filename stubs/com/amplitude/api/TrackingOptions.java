// Stand-in for the Amplitude Android SDK (not served by any registry): only what the project calls.
package com.amplitude.api;

/** Which fields the client leaves out of its events. */
public class TrackingOptions {
    public boolean city = true;
    public boolean ipAddress = true;

    public TrackingOptions disableCity() {
        city = false;
        return this;
    }

    public TrackingOptions disableIpAddress() {
        ipAddress = false;
        return this;
    }
}
