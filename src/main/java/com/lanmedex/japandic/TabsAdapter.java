package com.lanmedex.japandic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Gives each tab of a TabHost a page of a ViewPager: a tab click shows its page. Each page's
 * fragment is made once, with its tab, so getItem returns the live page.
 */
public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener {
	private final Context mContext;
	private final TabHost mTabHost;
	private final ViewPager mViewPager;
	private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
		super(activity.getSupportFragmentManager());
		mContext = activity;
		mTabHost = tabHost;
		mViewPager = pager;
		// A tab click moves the pager; this class does not move the tab when the pager is swiped.
		mTabHost.setOnTabChangedListener(this);
		mViewPager.setAdapter(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// The tab shows nothing itself: its page is in the ViewPager.
		tabSpec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return new View(mContext);
			}
		});
		// The nth addTab makes both tab n and page n, so tab and page indices always match.
		mFragments.add(Fragment.instantiate(mContext, clss.getName(), args));
		mTabHost.addTab(tabSpec);
		// Lets the pager see the larger count.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Relies on the tab index matching the page index set in addTab.
		mViewPager.setCurrentItem(mTabHost.getCurrentTab());
	}
}
