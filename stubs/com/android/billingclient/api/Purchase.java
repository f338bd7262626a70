// Stand-in for Play Billing (not served by any registry): only what the project calls.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** A bought product; its token is "token-" and the product id. */
public class Purchase {
    private final String productId;

    Purchase(String productId) {
        this.productId = productId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    /**
     * Play Billing issues opaque tokens; this one follows the id.
     */
    public String getPurchaseToken() {
        return "token-" + productId;
    }
}
