/*
 * Hosts three dictionary web pages as swipeable tabs, plus a banner ad for users who have not
 * purchased. onCreate links a TabHost and a ViewPager through TabsAdapter, adds the Naver, Daum
 * and Yahoo fragments in the order EXTRA_TAB indexes, and opens the tab the launching intent asks
 * for. When a page is selected, its fragment is told to refresh its lookup and the tab row moves
 * to match. The banner built in onCreate is destroyed in onDestroy.
 */
package com.lanmedex.japandic;

import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TabHost;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lanmedex.japandic.ui.FragmentBase;

public class WebActivity extends FragmentActivity {
	// the tab to open: 0 Naver, 1 Daum, 2 Yahoo
	public static final String EXTRA_TAB = "tab";

	TabHost mTabHost;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;
	AdView m_AdGoogle = null;

    public WebActivity() 
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);

		mTabHost = (TabHost)findViewById(android.R.id.tabhost);
		// A TabHost found with findViewById must be set up before any tab is added.
		mTabHost.setup();

		mViewPager = (ViewPager)findViewById(R.id.pager);

		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);    
		// Tabs are added as 0, 1, 2 so that an EXTRA_TAB index lands on the matching fragment.
		mTabsAdapter.addTab(mTabHost.newTabSpec("naver").setIndicator(getResources().getString(R.string.title_naver)), WebFragmentNaver.class, null);
		mTabsAdapter.addTab(mTabHost.newTabSpec("daum").setIndicator(getResources().getString(R.string.title_daum)), WebFragmentDaum.class, null);
		mTabsAdapter.addTab(mTabHost.newTabSpec("nciku").setIndicator(getResources().getString(R.string.title_yahoo)), WebFragmentYahoo.class, null);

		// Without the extra, the first tab (Naver) opens.
		mTabHost.setCurrentTab(getIntent().getIntExtra(EXTRA_TAB, 0));
		// With only three pages, a limit of 3 keeps every fragment alive, so WebViews and their
		// loaded pages survive swiping.
		mViewPager.setOffscreenPageLimit(3);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			@Override
			public void onPageSelected(int position) {
				// The page that comes into view reloads if the lookup term changed while it was
				// off screen. The cast needs every tab fragment to extend FragmentBase.
				FragmentBase fragment = (FragmentBase)mTabsAdapter.getItem(position);
				if (fragment != null) {
					fragment.OnChangeView();
					mTabHost.setCurrentTab(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});

    	// The banner is built only for unpurchased copies, and only when the layout has an ad
    	// container.
    	if (Emulator.getPurchased() == false) {
    		FrameLayout layoutAd = (FrameLayout)findViewById(R.id.adView);
    		if (layoutAd != null) {
    			m_AdGoogle = new AdView(MainActivity.mContext);
    			m_AdGoogle.setAdSize(AdSize.SMART_BANNER);
    			if (MainActivity.mContext.isTablet() == true)
    				m_AdGoogle.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    			else 
    				m_AdGoogle.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

    			layoutAd.addView(m_AdGoogle);

    			AdRequest adRequest = new AdRequest.Builder().build();
    			m_AdGoogle.loadAd(adRequest);
    		}
    	}
    }

    @Override
    protected void onDestroy()
    {
    	// The banner lives on MainActivity's context: end it with this screen.
    	if (m_AdGoogle != null) m_AdGoogle.destroy();
    	super.onDestroy();
    }
}
