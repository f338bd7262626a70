// Stand-in for Play Billing (not served by any registry): only what the project calls.
package com.android.billingclient.api;

/** Which kind of purchases to list; the store holds one kind. */
public class QueryPurchasesParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setProductType(String productType) {
            // Ignored here; Play Billing lists only purchases of that type.
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
