// Stand-in for the Usercentrics SDK (not served by any registry): only what the project calls.
package com.usercentrics.sdk.errors;

/** Why the SDK is not ready. */
public class UsercentricsError extends Exception {
    public UsercentricsError(String message) {
        super(message);
    }
}
