/*
 * Shows a full-screen splash, runs a one-time permission screen, then waits for three independent
 * conditions before opening MainActivity, and finishes itself when MainActivity returns. The flags
 * check1 (purchase status settled), check2 (cache cleared) and check3 (interstitial ad loaded,
 * failed, or skipped for a purchaser) are set by asynchronous callbacks. Each of those callbacks
 * calls CheckNStartActivity, which launches only once all three are true. Purchase status comes
 * from a value cached in default SharedPreferences under "purchase", or from a Play Billing query
 * when that cache is empty, and the result is passed to Emulator.setPurchase.
 */
package com.lanmedex.japandic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class SplashActivity extends Activity {
	static final String PURCHASE_ITEM_ID = "com.lanmedex.japandic.useitem";

	/**
	 * Set once purchase status is settled, whether from the cached preference, the billing query
	 * or a billing failure.
	 */
	boolean check1 = false;
	/**
	 * Set by the delayed handler after the cache directory has been cleared.
	 */
	boolean check2 = false;
	/**
	 * Set when the interstitial load finishes either way, or straight away in Start for a
	 * recognised purchaser who gets no ads.
	 */
	boolean check3 = false;
	BillingClient billingClient;
	
	/**
	 * Must only run after startConnection reports OK. A match for PURCHASE_ITEM_ID caches
	 * Emulator.decodeString() under "purchase" and returns early. An OK result without a match
	 * caches a fixed non-empty string, so later launches skip billing and Start reads that value
	 * as not purchased. A non-OK result writes nothing, so the next launch queries again.
	 */
	void checkPurchase(){
		QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
		billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
			@Override
			public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {

				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					if (list.size() > 0) {
						Log.d("TAG", "IN APP SUCCESS RESTORE: " + list);
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getProducts().contains(PURCHASE_ITEM_ID)) {
								final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
								SharedPreferences.Editor ed = sharedPrefs.edit();
								ed.putString("purchase", Emulator.decodeString());
								ed.commit();
								Emulator.setPurchase(true);
								if (!check1) {
									check1 = true;
									CheckNStartActivity();
								}
								return;
							}
						}
					}

					final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
					SharedPreferences.Editor ed = sharedPrefs.edit();
					ed.putString("purchase", "asdfjpqwerhc;zasdf");
					ed.commit();
					Emulator.setPurchase(false);
				}

				// Reached for a non-OK response and for OK without a match; either way purchase
				// status counts as settled so startup is not held up.
				if (!check1) {
					check1 = true;
					CheckNStartActivity();
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		
		// Emulator.emulate is called only while Emulator.isEmulating returns false.
		if ( Emulator.isEmulating() == false )
		{
			Emulator.emulate(this);
		}

		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// CheckPermission stays 0 until PermissionActivity returns RESULT_OK, so until then every
		// launch shows it first and Start waits for onActivityResult.
		if( sharedPrefs.getInt("CheckPermission",0) == 0 ) {
			Intent i = new Intent(this, PermissionActivity.class);
			i.putExtra("data", "Test Popup");
			startActivityForResult(i, 1);
		} else {
			Start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 10 is MainActivity, and when it returns the splash finishes as well. Request 1
		// with any result other than RESULT_OK leaves the splash open without calling Start.
		if( requestCode == 10 ) {
			finish();
		} else if( requestCode == 1) {
			if (resultCode == RESULT_OK) {
				final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor ed = sharedPrefs.edit();
				ed.putInt("CheckPermission", 1);
				ed.commit();
				Start();
			}
		}
	}

	void Start() {
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		String purchase_val = sharedPrefs.getString("purchase", "");

		PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
					for (Purchase purchase : purchases) {
					}
				}
			}
		};

		billingClient = BillingClient.newBuilder(this)
				.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
				.setListener(purchasesUpdatedListener)
				.build();

		boolean showAds = true;
		// Cached path, where no billing connection is made. Example: a stored value equal to
		// Emulator.decodeString() sets check1 and check3 here, so only check2 from the 10 ms
		// handler is still needed; any other non-empty value settles check1 but still waits for
		// the ad.
		if( purchase_val != null && purchase_val.compareTo("") != 0 ) {
			if( purchase_val.compareTo(Emulator.decodeString()) == 0 ) {
				check1 = true;
				Emulator.setPurchase(true);
				check3 = true;
				showAds = false;
			} else {
				check1 = true;
				Emulator.setPurchase(false);
			}
		} else {
			//구매 여부 받아오기 시작
			billingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						// The BillingClient is ready. You can query purchases here.
						checkPurchase();
					} else {
						// A failed setup still settles check1 without calling
						// Emulator.setPurchase.
						check1 = true;
						CheckNStartActivity();
					}
				}
				@Override
				public void onBillingServiceDisconnected() {
					// Guarded because a disconnect can arrive after purchase status was already
					// settled.
					if (!check1) {
						check1 = true;
						CheckNStartActivity();
					}
				}
			});
		}

		// Purchased users skip ad setup entirely
		if (showAds) {
			// 광고 초기화 & PopUp Ad
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
					// Interstitials from this app play with no sound.
					MobileAds.setAppVolume(0.0f);
					MobileAds.setAppMuted(true);


					AdRequest adRequest = new AdRequest.Builder().build();
					String adID = "ca-app-pub-0000000000000000/0000000000";

					InterstitialAd.load(SplashActivity.this, adID, adRequest, new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(InterstitialAd interstitialAd) {
							// The mInterstitialAd reference will be null until
							// an ad is loaded.
							MainActivity.mInterstitial = interstitialAd;
							check3 = true;
							CheckNStartActivity();
						}

						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							// A failed load still sets check3, so ads never hold up startup;
							// MainActivity then sees a null interstitial.
							MainActivity.mInterstitial = null;
							check3 = true;
							CheckNStartActivity();
						}
					});
				}
			});

			// Requests from the listed device IDs are served test ads by MobileAds.
			List<String> testDevices = Arrays.asList("0863E076B3A93DDC66E1F46D3FF22524", "9A31EA9F1930E4F8501CF7AE0EA3C6DA",
					"918B7844E197D8E7F05807B4A03EDA57", "3E9DB87BF63BFCBD7757A194033865EE",
					"5150DC10663F01B9A760907309D90719", "50F00FF5EDEB8E29D87876EF06F50A88",
					"4FB0F34AAE937B5BBF103E402ABCA5B6");
			RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build();
			MobileAds.setRequestConfiguration(requestConfiguration);
		}

		// Handler() binds to the looper of the thread running Start, here the main thread, so the
		// message fires about 10 ms later, after onCreate returns; runOnUiThread then runs the
		// body directly on that same thread.
		Handler simpleHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							clearApplicationCache(getCacheDir());
						}
						catch (Exception e) {
							
						}
						// Set even if clearing threw, so a cache error never blocks startup.
						check2 = true;
						CheckNStartActivity();
					}
				});
				
			}
		};
		simpleHandler.sendEmptyMessageDelayed(0,10);
	}
	
	void CheckNStartActivity()
	{
		synchronized(this)
		{
			// After launching, all three flags are reset, so late callbacks cannot start
			// MainActivity a second time unless all three become true again.
			if (check1 && check2 && check3) {
				Intent i = new Intent(this, MainActivity.class);

				startActivityForResult(i, 10);

				check1 = false;
				check2 = false;
				check3 = false;
			}
		}
	}
	
	/**
	 * Recursively deletes every file under dir but leaves the directories themselves in place; a
	 * null dir returns at once.
	 */
	void clearApplicationCache(File dir) {
		if(dir==null)
			return;
		
		File[] children = dir.listFiles();
		for(int i=0;i<children.length;i++){
			if (children[i].isDirectory())
				clearApplicationCache(children[i]);
			else children[i].delete();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	private void _muteSound()
	{
		// Mutes, or in _unmuteSound unmutes, the device-wide music stream rather than only this
		// app's audio.
		final AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
	}
	
	private void _unmuteSound()
	{
		final AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	}
}
