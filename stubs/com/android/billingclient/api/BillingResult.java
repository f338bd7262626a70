// Stand-in for Play Billing (not served by any registry): only what the project calls.
package com.android.billingclient.api;

/** The answer of the store: 0 OK, 1 cancelled by the user. */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
