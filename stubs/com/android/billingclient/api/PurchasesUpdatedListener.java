// Stand-in for Play Billing (not served by any registry): only what the project calls.
package com.android.billingclient.api;

import java.util.List;

/** Hears how a purchase flow ended. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
