package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the store app behind the billing library: its catalogue, the purchases it keeps and
 * the purchase flow. A flow ends unpaid (a user cancel) unless a test's own call sets how the next
 * one ends. Answers come on the main looper, as the real client delivers them.
 */
public class Store {
    static final List<ProductDetails> CATALOGUE = new ArrayList<>();
    static final List<Purchase> KEPT = new ArrayList<>();
    private static int nextFlowCode;
    private static int serial = 0;

    static {
        reset();
    }

    /** Test control: forgets every purchase, restores the catalogue and makes the next flow unpaid again. */
    public static void reset() {
        KEPT.clear();
        nextFlowCode = BillingClient.BillingResponseCode.USER_CANCELED;
        CATALOGUE.clear();
        product("com.talritia.clarence.c01", "Bag of fish", "A small bag of fish for Jerry", 990000);
        product("com.talritia.clarence.c02", "Basket of fish", "A basket of fish for Jerry", 1990000);
        product("com.talritia.clarence.c03", "Crate of fish", "A crate of fish for Jerry", 4990000);
        product("com.talritia.clarence.c01b", "Bag of fish, bonus", "A bag of fish with a bonus", 1490000);
        product("com.talritia.clarence.c02b", "Basket of fish, bonus", "A basket of fish with a bonus", 2490000);
    }

    private static void product(String id, String title, String description, long micros) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance("USD"));
        CATALOGUE.add(new ProductDetails(id, BillingClient.ProductType.INAPP, title, description,
                new ProductDetails.OneTimePurchaseOfferDetails(format.format(micros / 1e6), micros, "USD")));
    }

    /** Test control: the next purchase flow is paid. */
    public static void payNextFlow() {
        nextFlowCode = BillingClient.BillingResponseCode.OK;
    }

    /** Test control: the next purchase flow ends with this response code. */
    public static void failNextFlow(int responseCode) {
        nextFlowCode = responseCode;
    }

    /** Test control: the store keeps a paid purchase of this product, as left by an earlier session. */
    public static Purchase keep(String productId, String productType) {
        Purchase purchase = new Purchase(productId, "token-" + (++serial), Purchase.PurchaseState.PURCHASED);
        purchase.productType = productType;
        KEPT.add(purchase);
        return purchase;
    }

    /** The products the store sells. */
    public static List<ProductDetails> catalogue() {
        return CATALOGUE;
    }

    /** The purchases the store keeps. */
    public static List<Purchase> kept() {
        return KEPT;
    }

    static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static Purchase find(String purchaseToken) {
        for (Purchase purchase : KEPT) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }

    /** Ends a flow for this product as set, tells the listener, and resets the next flow to unpaid. */
    static void endFlow(ProductDetails product, PurchasesUpdatedListener listener) {
        int code = nextFlowCode;
        nextFlowCode = BillingClient.BillingResponseCode.USER_CANCELED;
        for (Purchase purchase : KEPT) {
            if (code == BillingClient.BillingResponseCode.OK && purchase.getProducts().contains(product.getProductId()))
                code = BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED;
        }
        List<Purchase> paid = code == BillingClient.BillingResponseCode.OK
                ? Collections.singletonList(keep(product.getProductId(), product.getProductType())) : null;
        listener.onPurchasesUpdated(new BillingResult(code, ""), paid);
    }
}
