/*
 * Shows the Yahoo Japan dictionary search for the current lookup term in a WebView. onCreateView
 * inflates the shared web layout and toggles a progress bar and label around each page load. It
 * then invokes OnChangeView, which the activity also calls whenever this page becomes the selected
 * one.
 */
package com.lanmedex.japandic;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanmedex.japandic.ui.FragmentBase;

public class WebFragmentYahoo extends FragmentBase
{
	String mPreString = "14test";
	WebView mWebView = null;
	
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	mMainView = inflater.inflate(R.layout.fragment_web, container, false);
    	mWebView = (WebView)mMainView.findViewById(R.id.naverwebview);
    	mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mMainView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
				mMainView.findViewById(R.id.textView1).setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				mMainView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
				mMainView.findViewById(R.id.textView1).setVisibility(View.GONE);
			}
			
		});
    	
    	OnChangeView();
        return mMainView;
    }
    
	public void OnChangeView() 
	{
		// The query is rebuilt only when Emulator.getString() hands back a different reference
		// than the last loaded one, and the initial field value forces the first load. If the
		// WebView is not created yet, nothing is stored, so a later call loads.
		if (mPreString != Emulator.getString()) {
			if (mWebView != null) {
				mPreString = Emulator.getString(); 
				// ei=UTF-8 names the charset of the query; the term goes in URL-encoded.
				String szURL = String.format("http://dic.search.yahoo.co.jp/search?p=%s&ei=UTF-8", Uri.encode(mPreString));
				mWebView.loadUrl(szURL);
			}
		}
	}

}
