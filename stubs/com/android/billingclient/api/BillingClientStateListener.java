// Stand-in for Play Billing (not served by any registry): only what the project calls.
package com.android.billingclient.api;

/** Hears whether the store connected. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
