// Stand-in for Play Billing (not served by any registry): only what the project calls.
package com.android.billingclient.api;

import java.util.List;

/** Hears the products found. */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
