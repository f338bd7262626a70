// Stand-in for Play Billing (not served by any registry): only what the project calls.
package com.android.billingclient.api;

/** A one-time product, at one fixed price. */
public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return new OneTimePurchaseOfferDetails();
    }

    public static class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            // Fixed text; Play Billing gives the product's configured price.
            return "0.99 €";
        }
    }
}
