// Stand-in for the Usercentrics SDK (not served by any registry): only what the project calls.
package com.usercentrics.sdk;

/** Whether the banner should be shown to collect consent. */
public final class UsercentricsReadyStatus {
    private final boolean shouldCollectConsent;

    public UsercentricsReadyStatus(boolean shouldCollectConsent) {
        this.shouldCollectConsent = shouldCollectConsent;
    }

    public boolean getShouldCollectConsent() {
        return shouldCollectConsent;
    }
}
