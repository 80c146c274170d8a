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
 * fragment is made once, so getItem returns the live page.
 */
public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener {
	private final Context mContext;
	private final TabHost mTabHost;
	private final ViewPager mViewPager;
	private final ArrayList<Class<?>> mClasses = new ArrayList<Class<?>>();
	private final ArrayList<Bundle> mArgs = new ArrayList<Bundle>();
	private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
		super(activity.getSupportFragmentManager());
		mContext = activity;
		mTabHost = tabHost;
		mViewPager = pager;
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
		mClasses.add(clss);
		mArgs.add(args);
		mFragments.add(null);
		mTabHost.addTab(tabSpec);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mClasses.size();
	}

	@Override
	public Fragment getItem(int position) {
		if (mFragments.get(position) == null) {
			mFragments.set(position, Fragment.instantiate(mContext, mClasses.get(position).getName(), mArgs.get(position)));
		}
		return mFragments.get(position);
	}

	@Override
	public void onTabChanged(String tabId) {
		mViewPager.setCurrentItem(mTabHost.getCurrentTab());
	}
}
