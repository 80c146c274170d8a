/* Stand-in for Google Mobile Ads (no ad network here): see MobileAds and README. */
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
	/** No ad network here: the load always fails. */
	public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
		callback.onAdFailedToLoad(new LoadAdError());
	}
}
