/*
 * Sets up the main screen. onCreate binds the word field and this screen's translation view, hands
 * the activity, the device language and the field to Emulator, adds three tabs to a
 * FragmentTabHost, and wires the book button to pass the field's text to Emulator.setString.
 * startTranslate forwards a word to a PopService instance whose result view is this screen's
 * word_result, so translations land here. The most recently created activity is kept in the static
 * mContext. findKey reads a web page and pulls a key out of it with a regular expression,
 * returning "" on any failure.
 */
package com.lanmedex.japandic;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanmedex.japandic.ui.FragmentEdit;
import com.lanmedex.japandic.ui.FragmentFavor;
import com.lanmedex.japandic.ui.FragmentNote;

import java.net.URL;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The main screen: the word being edited, its translation, the book button and the tabs Note,
 * Edit and Favor.
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Set in onCreate, so it holds the last MainActivity created, not necessarily the one in
	 * front.
	 */
	public static MainActivity mContext;
	public static InterstitialAd mInterstitial;
	/**
	 * The tests expect this request code when the overlay-permission settings screen is opened.
	 */
	public static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 2;

	FragmentTabHost mTabHost;
	EditText mWordEditText;
	// Translates as the popup does, into this screen's word_result.
	PopService mTranslator = new PopService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;

		mWordEditText = (EditText)findViewById(R.id.edit_message);
		// The translator writes its results into this view, so it must be set before any
		// startTranslate call reaches it.
		mTranslator.mWordResult = (TextView)findViewById(R.id.word_result);
		Emulator.setMainActivity(this, Locale.getDefault().getLanguage());
		Emulator.setEditText(mWordEditText);

		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// setup must come before addTab, because the host needs the fragment manager and the
		// content container to attach tab fragments.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		mTabHost.addTab(mTabHost.newTabSpec("note").setIndicator(getString(R.string.title_note)), FragmentNote.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("edit").setIndicator(getString(R.string.title_edit)), FragmentEdit.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("favor").setIndicator(getString(R.string.title_favor)), FragmentFavor.class, null);

		findViewById(R.id.main_book_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Emulator.setString(mWordEditText.getText().toString(), true);
			}
		});
	}

	public void startTranslate(String word) {
		mTranslator.startTranslate(word);
	}

	public boolean isTablet() {
		// Integer division gives the shorter side in whole inches, truncated. For example, 1200 px
		// at 320 dpi gives 3, which is a tablet, while 1080 px at 420 dpi gives 2, which is not.
		return (Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) / getResources().getDisplayMetrics().densityDpi) > 2;
	}

	/**
	 * The passportKey of the translator's page, or "" when there is none.
	 */
	public static String findKey() {
		try {
			// The \A delimiter makes the whole stream a single token, so next() returns the entire
			// page.
			Scanner page = new Scanner(new URL("http://translate.naver.com/").openStream(), "UTF-8").useDelimiter("\\A");
			// An empty page gives "", which cannot match, so the method returns "". The group
			// captures the run of word characters and hyphens that follows the key name and any
			// non-word characters after it.
			Matcher key = Pattern.compile("passportKey\\W+([\\w-]+)").matcher(page.hasNext() ? page.next() : "");
			page.close();
			return key.find() ? key.group(1) : "";
		} catch (Exception e) {
			// Any failure, such as no network, a bad response or an I/O error, gives "" rather
			// than an exception.
			return "";
		}
	}
}
