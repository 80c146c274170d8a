/* Stand-in for Google Mobile Ads (no ad network here): see MobileAds and README. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
