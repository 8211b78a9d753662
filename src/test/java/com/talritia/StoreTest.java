/*
 * Tests the in-app purchase path from FullActivity's static entry points through InappHandler to
 * the billing client and back to GameStandIn's record. Store holds the product catalogue, the
 * purchases that remain owned, and how the next purchase flow ends. Before each test, Launch.reset
 * restores Store and clears InappHandler's singleton. Billing answers are posted, so each step
 * drains the main looper before its assertions.
 */
package com.talritia;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Store;
import com.talritia.game_services.inapp.InappConfig;
import com.talritia.game_services.inapp.InappHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * This is the first product of the default catalogue, which the tests buy as a consumable.
	 */
	private static final String C01 = "com.talritia.clarence.c01";

	@Before
	public void setUp() throws Exception {
		Launch.reset();
	}

	/**
	 * Launches the app and loads product details, then clears the record so that tests see only
	 * their purchase's callbacks.
	 */
	private void startWithStore() throws Exception {
		Launch.start();
		FullActivity.initPurchase();
		Launch.idle();
		GameStandIn.RECEIVED.clear();
	}

	private List<String> purchase(String id) {
		FullActivity.startPurchase(id);
		Launch.idle();
		// Returns the shared list itself, so callers clear it between purchases.
		return GameStandIn.RECEIVED;
	}

	@Test
	public void initPurchaseReportsEachProductTheStoreHolds() throws Exception {
		Launch.start();
		FullActivity.initPurchase();
		Launch.idle();

		// The game gets one success callback per catalogue product; the default catalogue gives
		// five.
		assertEquals(5, GameStandIn.RECEIVED.size());
		// The product ID appears twice, as ID and as name, followed by the title, description,
		// formatted price and float price.
		assertEquals("onProductRequestSuccessEnd(" + C01 + ", " + C01 + ", Bag of fish, A small bag of fish for Jerry, $0.99, 0.99)", GameStandIn.RECEIVED.get(0));
	}

	@Test
	public void initPurchaseWithNoProductsFailsOnceAndConsumesKeptConsumables() throws Exception {
		// With an empty catalogue, the game gets one failure for the whole request, and a
		// consumable still owned from earlier is consumed during setup.
		Store.catalogue().clear();
		Store.keep(C01, BillingClient.ProductType.INAPP);
		Launch.start();
		FullActivity.initPurchase();
		Launch.idle();

		assertEquals(List.of("onProductRequestFailedEnd()"), GameStandIn.RECEIVED);
		assertTrue(Store.kept().isEmpty());
	}

	@Test
	public void paidConsumableIsConsumedAndReported() throws Exception {
		startWithStore();
		Store.payNextFlow();
		assertEquals(List.of("onSuccessEnd(" + C01 + ")"), purchase(C01));
		assertTrue(Store.kept().isEmpty());
	}

	@Test
	public void unpaidFailedAndUnknownPurchases() throws Exception {
		startWithStore();
		// With no payment queued, the flow ends as cancelled.
		assertEquals(List.of("onCanceledEnd(" + C01 + ")"), purchase(C01));
		GameStandIn.RECEIVED.clear();
		Store.failNextFlow(BillingClient.BillingResponseCode.ERROR);
		assertEquals(List.of("onFailureEnd(" + C01 + ")"), purchase(C01));
		GameStandIn.RECEIVED.clear();
		Store.payNextFlow();
		// An ID that is not among the loaded products gives no callback even with a payment
		// queued, and nothing is kept.
		assertEquals(List.of(), purchase("com.talritia.clarence.c03b"));
		assertTrue(Store.kept().isEmpty());
	}

	@Test
	public void ownedPurchasesAreTheLastQueryOfEachType() throws Exception {
		Purchase sub = Store.keep("com.talritia.clarence.vip", BillingClient.ProductType.SUBS);
		Launch.start();
		InappHandler store = InappHandler.getInstance();
		// The owned-purchase query has not answered before the looper runs, so the list is still
		// null.
		assertNull(store.getSubPurchaseList(FullActivity.main, new StoreConfig()));
		Launch.idle();

		// The SUBS query returns the kept subscription, while the INAPP query answered with an
		// empty list rather than null.
		assertEquals(List.of(sub), store.getSubPurchaseList(FullActivity.main, new StoreConfig()));
		assertEquals(List.of(), store.getPurchaseInappList(FullActivity.main, new StoreConfig()));
	}

	@Test
	public void nonConsumableIsAcknowledgedAndSubsAreQueriedAsSubs() throws Exception {
		InappConfig config = new InappConfig();
		config.setConfig(new ArrayList<>(List.of(C01)), new ArrayList<>(List.of("com.talritia.clarence.c02")), null, null);
		// A handler of its own, not the singleton, so this config applies only to it.
		InappHandler store = new InappHandler();
		store.prepareBilling(Launch.start(), config);
		Launch.idle();
		assertEquals(C01, store.getInappList().get(0).getProductId());
		assertEquals(1, store.getInappList().size());
		assertTrue(store.getSubsList().isEmpty());

		Store.payNextFlow();
		store.startPurchase(FullActivity.main, C01, null);
		Launch.idle();
		// The purchase was acknowledged rather than consumed, so it stays in Store.kept.
		assertTrue(Store.kept().get(0).isAcknowledged());
	}
}
