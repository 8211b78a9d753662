/*
 * Wraps the Play Billing client for in-app products and subscriptions. prepareBilling builds the
 * client once and connects. On successful setup it loads product details for the config's IDs,
 * queries owned purchases and consumes any owned in-app purchase the config marks consumable.
 * startPurchase launches the store flow from the cached details. Results return through
 * onPurchasesUpdated to handlePurchase, which consumes or acknowledges each purchase and reports
 * to the listener that startPurchase stored. The product lists stay empty until the details
 * callback fills them and calls the OnBillingReady hook, so purchases should start only after
 * that. A lost connection triggers an immediate reconnect.
 */
package com.talritia.game_services.inapp;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.talritia.game_services.listeners.OnBillingReady;
import com.talritia.game_services.listeners.OnPurchaseListener;
import com.talritia.game_services.utils.Const;

import java.util.ArrayList;
import java.util.List;

public class InappHandler implements PurchasesUpdatedListener {

	/**
	 * Filled only by the product-details callback in prepareInventory. Until then it is empty, so
	 * startPurchase and isInapp find nothing.
	 */
	private List<ProductDetails> inappList = new ArrayList<>();
	private List<ProductDetails> subList = new ArrayList<>();
	/**
	 * Set by the queryPurchasesAsync callbacks; null until the first query returns.
	 */
	private  List<Purchase> purchaseSubList;
	private  List<Purchase> purchaseInappList;

	private OnBillingReady onBillingReady;
	private BillingClient billingClient;
	/**
	 * Set only after a successful setup and cleared on disconnect; it keeps prepareBilling from
	 * starting a second connection while one is up.
	 */
	private boolean connected = false;

	private InappConfig config;

	/**
	 * One listener shared by every purchase and consume callback; each startPurchase call replaces
	 * it.
	 */
	private OnPurchaseListener purchaseListener;

	private static	InappHandler instance = null;

	/**
	 * Creates the shared instance on first call and returns the same one afterwards.
	 */
	public static InappHandler getInstance(){
		if(instance!=null) return instance;
		instance = new InappHandler();
		return instance;
	}

	public InappHandler() {
	}

	public void prepareBilling(final Context act, final InappConfig cfg) {
		if (Const.DEBUG)
			System.out.println("AZA prepareBilling");
		config = cfg;
		// The client is built once and reused across reconnects; this object receives all purchase
		// updates through onPurchasesUpdated.
		if (billingClient == null) {
			billingClient = BillingClient.newBuilder(act)
					.setListener(this).enablePendingPurchases().build();
		}
		if (!connected)
			billingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {

					// On success the product details and the owned purchases are both queried
					// asynchronously, and their callbacks arrive independently of each other.
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						// The BillingClient is ready. You can query purchases here.
						if (Const.DEBUG)
							System.out.println("AZA onBillingSetupFinished OK");
						connected = true;
						prepareInventory(cfg);
						retrievePurchase(act,cfg);

					} else {
						if (Const.DEBUG)
							System.out.println("AZA onBillingSetupFinished FAILED");
					}
				}

				@Override
				public void onBillingServiceDisconnected() {
					if (Const.DEBUG)
						System.out.println("AZA onBillingServiceDisconnected");
					// Reconnect right away with the last known context and config.
					connected = false;
					// Reconnects by re-entering prepareBilling with the context and config
					// captured at the first call. Since connected is now false, a new connection
					// is started on the existing client.
					if(act!=null&&cfg!=null){
						prepareBilling(act, cfg);
					}
				}
			});
	}

	public List<ProductDetails> getInappList() {
		return inappList;
	}

	public List<ProductDetails> getSubsList() {
		return subList;
	}

	/**
	 * Reports only that the client has been built, not that the connection succeeded or that
	 * products are loaded.
	 */
	public boolean isStoreReady() {
		return (billingClient!=null);
	}


	public void setOnBillingReady(OnBillingReady onBillingReady) {
		this.onBillingReady = onBillingReady;
	}

	/**
	 * With no client yet, this only starts setup, and the purchases are then queried from the
	 * setup callback instead.
	 */
	public void retrievePurchase(Context act, InappConfig cfg){
		if(billingClient==null){
			prepareBilling(act,cfg);
			return;
		}
		billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
				.setProductType(BillingClient.ProductType.SUBS)
				.build(), (billingResult, list) -> purchaseSubList = list);

		billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
				.setProductType(BillingClient.ProductType.INAPP)
				.build(), (billingResult, list) -> {
					purchaseInappList = list;
					checkConsumable();
		});
	}

	/**
	 * Consumes any owned in-app purchase that the config lists as consumable, for example one left
	 * unconsumed earlier. The outcome reaches the listener through forceConsume.
	 */
	private void checkConsumable() {
		if(purchaseInappList == null) return;
		for (Purchase purch:purchaseInappList
			 ) {
			if(config!=null&&config.isConsumable(purch)) forceConsume(purch);
		}
	}

	/**
	 * The query is asynchronous, so this returns the list stored by an earlier query, or null if
	 * none has returned yet.
	 */
	public List<Purchase> getSubPurchaseList(Context act, InappConfig cfg){
		retrievePurchase(act, cfg);
		return purchaseSubList;
	}
	public List<Purchase> getPurchaseInappList(Context act, InappConfig cfg){
		retrievePurchase(act, cfg);
		return purchaseInappList;
	}


	/**
	 * cfg must be non-null, since its product list is read at once.
	 */
	private void prepareInventory(InappConfig cfg) {
		QueryProductDetailsParams queryProductDetailsParams =
				QueryProductDetailsParams.newBuilder()
						.setProductList(cfg.getProductList()
						)
						.build();
		billingClient.queryProductDetailsAsync(
				queryProductDetailsParams,
				(billingResult, prodDetailsList) -> {
					// Both lists are cleared before refilling, so each response replaces the
					// previous catalog; products of any other type are dropped.
					inappList.clear();
					subList.clear();
					if (Const.DEBUG)
						System.out.println("AZA queryProductDetailsAsync");
					for (ProductDetails details : prodDetailsList) {
						if(details.getProductType().equals(BillingClient.ProductType.SUBS)) subList.add(details);
						else if(details.getProductType().equals(BillingClient.ProductType.INAPP)) inappList.add(details);
						if(Const.DEBUG)
						System.out.println("AZA queryProductDetailsAsync details "+details.getProductType()+" "+details.getName()+" "+details.getOneTimePurchaseOfferDetails().getFormattedPrice());
					}

					// Fired after the lists are filled, so the listener can go on to call
					// startPurchase.
					if (onBillingReady != null)
						onBillingReady.onBillingReady();
				}
		);
	}


	/**
	 * Looks up the cached details, in-app first and then subscriptions. If the sku is in neither,
	 * no flow is launched and the listener is not called. The outcome arrives later in
	 * onPurchasesUpdated.
	 */
	public void startPurchase(Activity act, String sku, OnPurchaseListener listener) {
		this.purchaseListener = listener;
		if (Const.DEBUG)
			System.out.println("AZA startPurchase "+sku);
		ProductDetails productDetails = null;
		if (inappList !=null) {
			for (ProductDetails details : inappList) {
				if (details.getProductId().equals(sku)) {
					productDetails =details;
					break;
				}
			}
		}
		if (productDetails == null&&subList!=null) {
			for (ProductDetails details : subList) {
				if (details.getProductId().equals(sku)) {
					productDetails = details;
					break;
				}
			}
		}
		if(productDetails!=null) {
			if (Const.DEBUG)
				System.out.println("AZA startPurchase "+sku+" found");
			List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
					new ArrayList<>();
			productDetailsParamsList.add(
					BillingFlowParams.ProductDetailsParams.newBuilder()
							.setProductDetails(productDetails)
							.build()
			);

			BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
					.setProductDetailsParamsList(productDetailsParamsList)
					.build();

			billingClient.launchBillingFlow(act, billingFlowParams);
		}
	}

	/**
	 * A successful consume here is reported as onPurchaseCompleted, while handlePurchase reports
	 * its own as onConsumeCompleted; failures go to onPurchaseFailed.
	 */
	public void forceConsume(Purchase purchase) {
		ConsumeParams consumeParams =
				ConsumeParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken())
						.build();

		ConsumeResponseListener listener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					if(purchaseListener!=null)
						purchaseListener.onPurchaseCompleted(purchase);
				} else {
					if(purchaseListener!=null)
						purchaseListener.onPurchaseFailed(billingResult);
				}
			}
		};

		billingClient.consumeAsync(consumeParams, listener);
	}

	/**
	 * A purchased item that is in the loaded in-app catalog and listed as consumable is consumed
	 * and reported through onConsumeCompleted. Every other purchased item is reported as completed
	 * at once and then acknowledged if needed. Any other state, such as pending, is reported as a
	 * failure with a null result.
	 */
	void handlePurchase(Purchase purchase) {
				if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
					if(isInapp(purchase)&&config!=null&&config.isConsumable(purchase)) {
						if (Const.DEBUG)
							System.out.println("AZA handlePurchase it's inapp and is consumable");
						ConsumeParams consumeParams =
								ConsumeParams.newBuilder()
										.setPurchaseToken(purchase.getPurchaseToken())
										.build();

						ConsumeResponseListener listener = (billingResult, s) -> {
							if (Const.DEBUG)
								System.out.println("AZA consumeAsync");
							if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
								if (Const.DEBUG)
									System.out.println("AZA consumeAsync OK");
								if(purchaseListener!=null)
									purchaseListener.onConsumeCompleted(purchase);
							} else if(purchaseListener!=null){
								if (Const.DEBUG)
								System.out.println("AZA consumeAsync FAILED");
								purchaseListener.onPurchaseFailed(billingResult);
							}
						};

						billingClient.consumeAsync(consumeParams, listener);

					}else {
						if(purchaseListener!=null)
							purchaseListener.onPurchaseCompleted(purchase);

						// The acknowledge result is only logged; the listener has already been
						// told the purchase completed.
						if (!purchase.isAcknowledged()) {
							AcknowledgePurchaseParams acknowledgePurchaseParams =
									AcknowledgePurchaseParams.newBuilder()
											.setPurchaseToken(purchase.getPurchaseToken())
											.build();
							billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchaseResult -> {
								if (Const.DEBUG)
									System.out.println(ackPurchaseResult.getDebugMessage());

							});
						}
				}

			} else {
					if(purchaseListener!=null)
						purchaseListener.onPurchaseFailed(null);
				}
	}

	/**
	 * Matches only the purchase's first product ID against the loaded in-app details, so it
	 * returns false while the catalog is still empty.
	 */
	private boolean isInapp(Purchase purchase) {
		if (Const.DEBUG) System.out.println("AZA isInapp "+purchase.getOrderId());
		if(purchase.getProducts().size()==0) return false;
		for (ProductDetails det:inappList
		) {
			if(det.getProductId().equals(purchase.getProducts().get(0))) {
				System.out.println("AZA isInapp it' inapp");
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
		if (Const.DEBUG) System.out.println("AZA onPurchasesUpdated ");
		// Each purchase in a successful update is handled on its own, so one update can trigger
		// several listener calls.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
				&& purchases != null) {
			if (Const.DEBUG) System.out.println("AZA onPurchasesUpdated OK");
			for (Purchase purchase : purchases) {
				handlePurchase(purchase);
			}
		} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
			// Handle an error caused by a user cancelling the purchase flow.
			if (Const.DEBUG) System.out.println("AZA onPurchasesUpdated CANCELED");
			// Cancellation is reported apart from other errors; every other code, and OK with a
			// null list, becomes onPurchaseFailed(null).
			if(purchaseListener!=null)
				purchaseListener.onUserCanceled();
		} else {
			// Handle any other error codes.
			if (Const.DEBUG) System.out.println("AZA onPurchasesUpdated FAILED");
			if(purchaseListener!=null)
				purchaseListener.onPurchaseFailed(null);
		}
	}
}
