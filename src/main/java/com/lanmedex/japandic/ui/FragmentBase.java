/*
 * Base for the app's tab fragments. Each subclass sets mMainView to its inflated root and
 * mCureentTab to its tab index, and may call ShowAdv to place a smart banner ad into an adView
 * FrameLayout inside that root. HideAdv undoes ShowAdv by detaching and destroying the banner. The
 * class also turns on the options menu, consumes menu item 100, and gives default hooks
 * (OnBackButton, OnChangeView, onKeyUp) that subclasses override.
 */
package com.lanmedex.japandic.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lanmedex.japandic.R;

public class FragmentBase extends Fragment{
    protected int mCureentTab = 0;
    protected View mMainView = null;
    AdView m_AdGoogle = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turning this on is what makes the fragment receive onCreateOptionsMenu and
        // onOptionsItemSelected calls.
        setHasOptionsMenu(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // ACTION BAR
            case 100:
                return true;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    public boolean OnBackButton(){
        return false;
    }

    public boolean isTablet() {
        // Integer division: a 1080x1920 screen at 420 dpi gives 1080 / 420 = 2, which is not
        // greater than 2, so it counts as a phone.
        return (Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) / getResources().getDisplayMetrics().densityDpi) > 2;
    }

    public void ShowAdv(){
        // Needs mMainView set first, so subclasses call this after inflating; a layout without
        // adView gets no banner.
        FrameLayout ll = (FrameLayout)mMainView.findViewById(R.id.adView);
        if ( ll != null ) {
            m_AdGoogle = new AdView(getActivity());
            m_AdGoogle.setAdSize(AdSize.SMART_BANNER);
            if (isTablet()){
                m_AdGoogle.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            }else{
                m_AdGoogle.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            }
            ll.addView(m_AdGoogle);
            AdRequest adRequest = new AdRequest.Builder().build();
            m_AdGoogle.loadAd(adRequest);
        }

    }

    public void HideAdv(){
        // The guard makes a second call, or a call before ShowAdv, do nothing.
        if ( m_AdGoogle != null ){
            ((ViewGroup)(m_AdGoogle.getParent())).removeView(m_AdGoogle);
            m_AdGoogle.destroy();
            m_AdGoogle = null;
        }
    }

    public void OnChangeView(){

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns true only for the search key, reporting it as handled; every other key gives
        // false.
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
