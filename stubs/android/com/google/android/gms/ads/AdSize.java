/* Stand-in for Google Mobile Ads (no ad network here): see MobileAds and README. */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
