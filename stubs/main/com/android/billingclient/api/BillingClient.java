package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the billing library's client: it does its work against the Store stand-in. */
public class BillingClient {
    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /**
     * Only some of the library's response codes exist here; the values match it.
     */
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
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

    /**
     * Setup always reports OK and never calls onBillingServiceDisconnected, whereas the library
     * reports the real connection outcome.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        Store.answer(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product wanted : params.productList) {
            for (ProductDetails details : Store.CATALOGUE) {
                if (details.getProductId().equals(wanted.productId) && details.getProductType().equals(wanted.productType))
                    found.add(details);
            }
        }
        Store.answer(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : Store.KEPT) {
            if (purchase.productType.equals(params.productType)) owned.add(purchase);
        }
        Store.answer(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
    }

    /**
     * Ignores the activity and all products but the first, shows no purchase screen and returns OK
     * at once; Store.endFlow decides the listener's result.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        Store.answer(() -> Store.endFlow(product, listener));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = Store.find(params.purchaseToken);
        if (purchase != null) Store.KEPT.remove(purchase);
        Store.answer(() -> responseListener.onConsumeResponse(owned(purchase), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = Store.find(params.purchaseToken);
        if (purchase != null) purchase.acknowledged = true;
        Store.answer(() -> responseListener.onAcknowledgePurchaseResponse(owned(purchase)));
    }

    private static BillingResult owned(Purchase purchase) {
        return purchase != null ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token");
    }
}
