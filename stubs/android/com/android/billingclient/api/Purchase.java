/* Stand-in for Google Play Billing (no store here): see BillingClient and README. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
	private final List<String> products;

	Purchase(String product) {
		products = Collections.singletonList(product);
	}

	public List<String> getProducts() {
		return products;
	}
}
