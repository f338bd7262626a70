// Stand-in for Play Billing (not served by any registry): only what the project calls.
package com.android.billingclient.api;

/** Hears that a purchase was consumed. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
