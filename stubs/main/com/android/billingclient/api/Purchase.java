package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** Stand-in for the billing library, which is not rebuilt here (see Store). */
public class Purchase {
    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String productId;
    private final String purchaseToken;
    private final int purchaseState;
    String productType = BillingClient.ProductType.INAPP;
    boolean acknowledged;

    public Purchase(String productId, String purchaseToken, int purchaseState) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Made up from the token here; the real class reads the store's order ID, which can be null.
     */
    public String getOrderId() {
        return "order-" + purchaseToken;
    }
}
