/* Stand-in for Google Mobile Ads (no ad network here): see MobileAds and README. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty view where the banner would be; it loads nothing. */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// no ad is served: the banner takes no room
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void destroy() {
	}
}
