/* Stand-in for Google Play Billing (no store here): see BillingClient and README. */
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's client: it connects at once and answers OK with no purchase, so the
 * user is unpaid. Only a test's own call to setTestPurchase gives the user a purchase.
 */
public class BillingClient {
	public static final class ProductType {
		public static final String INAPP = "inapp";
	}

	public static final class BillingResponseCode {
		public static final int OK = 0;
	}

	private static final List<Purchase> purchases = new ArrayList<Purchase>();

	/** For tests only: the user has bought this product; null: nothing. */
	public static void setTestPurchase(String product) {
		purchases.clear();
		if (product != null) purchases.add(new Purchase(product));
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static final class Builder {
		public Builder enablePendingPurchases(PendingPurchasesParams params) {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			return this;
		}

		public BillingClient build() {
			return new BillingClient();
		}
	}

	/**
	 * This stub calls back before returning; Play Billing reports setup finished later,
	 * asynchronously.
	 */
	public void startConnection(BillingClientStateListener listener) {
		listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
	}

	public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
		listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<Purchase>(purchases));
	}
}
