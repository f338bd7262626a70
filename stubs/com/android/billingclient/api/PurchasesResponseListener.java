// Stand-in for Play Billing (not served by any registry): only what the project calls.
package com.android.billingclient.api;

import java.util.List;

/** Hears the purchases owned. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
