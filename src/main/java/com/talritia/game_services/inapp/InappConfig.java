/*
 * Holds the product ID lists handed in by setConfig and turns them into what the billing code
 * needs. getProductList converts the subscription and in-app IDs into product-details query
 * entries, and isConsumable tells the handler whether a completed purchase is consumed or
 * acknowledged. Every field stays null until setConfig runs, and the lists are kept by reference.
 */
package com.talritia.game_services.inapp;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.talritia.game_services.utils.Const;

import java.util.ArrayList;

public class InappConfig {
	private ArrayList<String> inappList;
	private ArrayList<String> subsList;
	private ArrayList<String> consumable;
	private String titleReplace;

	public void setConfig(ArrayList<String> inappList,ArrayList<String> subsList
			,ArrayList<String> consumable,String titleReplace) {
		if(Const.DEBUG)System.out.println("AZA setConfig "+(inappList==null?0:inappList.size())+" "+(subsList==null?0:subsList.size())+" "+(consumable==null?0:consumable.size()));
		this.inappList = inappList;
		this.subsList = subsList;
		this.consumable = consumable;
		this.titleReplace = titleReplace;
	}

	public ArrayList<String> getInappList() {
		return inappList;
	}

	public ArrayList<String> getSubsList() {
		return subsList;
	}

	/**
	 * Subscriptions come first, then one-time products, and a null list is skipped. For example,
	 * subs [a] and in-app [b, c] give three entries: a as SUBS, then b and c as INAPP. With both
	 * lists null the result is empty.
	 */
	public ArrayList<QueryProductDetailsParams.Product> getProductList() {
		if (Const.DEBUG) System.out.println("AZA getProductList");
		ArrayList<QueryProductDetailsParams.Product> list = new ArrayList<>();
		if (subsList != null) {
			for (String prod : subsList) {
				if (Const.DEBUG)
					System.out.println("AZA getProductList subsList " + prod);
				list.add(QueryProductDetailsParams.Product.newBuilder()
						.setProductId(prod).setProductType(BillingClient.ProductType.SUBS)
						.build());
			}
		}
		if (inappList != null) {
			for (String prod : inappList) {
				if (Const.DEBUG)
					System.out.println("AZA getProductList inappList " + prod);
				list.add(
						QueryProductDetailsParams.Product.newBuilder()
								.setProductId(prod)
								.setProductType(BillingClient.ProductType.INAPP)
								.build());
			}
		}

		return list;
	}

	public String getTitleReplace() {
		return titleReplace;
	}

	/**
	 * Only the purchase's first product ID is compared, by exact string match. A purchase with no
	 * products, or a config with no consumable list, is never consumable.
	 */
	public boolean isConsumable(Purchase purchase) {
		if(consumable==null||purchase.getProducts().size()==0) return false;
		for (String productId:consumable
		) {
			if(productId.equals(purchase.getProducts().get(0))) return true;
		}
		return false;
	}


}
