// Stand-in for Play Billing (not served by any registry): only what the project calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A store that is never paid: it offers every product asked for, owns no purchase and ends each
 * purchase flow cancelled (code 1). Only registerPurchase, called by a test, makes a product owned;
 * a flow for an owned product then ends paid (code 0) and consuming it takes it back.
 */
public class BillingClient {
    private static final List<Purchase> owned = new ArrayList<>();
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void registerPurchase(String productId) {
        owned.add(new Purchase(productId));
    }

    /** Forgets the purchases that tests registered. */
    public static void resetPurchases() {
        owned.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Answers code 0 at once and never reports a disconnect; Play Billing binds to a service and
     * answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(0));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products)
            details.add(new ProductDetails(product.productId));
        responseListener.onProductDetailsResponse(new BillingResult(0), details);
    }

    /**
     * Shows no purchase screen and calls the listener before returning; Play Billing shows the
     * Play Store screen to the user.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.products.get(0).productDetails.getProductId();
        for (Purchase purchase : owned) {
            if (purchase.getProducts().contains(productId)) {
                listener.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(purchase));
                return new BillingResult(0);
            }
        }
        listener.onPurchasesUpdated(new BillingResult(1), null);
        return new BillingResult(0);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(0), new ArrayList<>(owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        for (Purchase purchase : new ArrayList<>(owned))
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) owned.remove(purchase);
        responseListener.onConsumeResponse(new BillingResult(0), params.purchaseToken);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
