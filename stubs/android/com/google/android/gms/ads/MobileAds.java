/* Stand-in for Google Mobile Ads (no ad network here): see MobileAds and README. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Mobile Ads SDK: initialising finishes at once, no ad is ever served
 * (InterstitialAd.load reports a failure) and AdView is an empty view.
 */
public class MobileAds {
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		listener.onInitializationComplete(new InitializationStatus());
	}

	public static void setAppVolume(float volume) {
	}

	public static void setAppMuted(boolean muted) {
	}

	public static void setRequestConfiguration(RequestConfiguration configuration) {
	}
}
