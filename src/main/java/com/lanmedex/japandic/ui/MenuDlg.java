package com.lanmedex.japandic.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lanmedex.japandic.MainActivity;
import com.lanmedex.japandic.R;
import com.lanmedex.japandic.WebActivity;

/**
 * Asks in which web dictionary the word is looked up: Naver, Daum or Yahoo Japan, each a tab of
 * WebActivity.
 */
public class MenuDlg extends Dialog {
	public MenuDlg(final MainActivity activity, String word) {
		super(activity);
		setTitle(word);
		setContentView(R.layout.menu_dialog);

		// Array order is the tab index sent as EXTRA_TAB: 0, 1 and 2.
		int[] buttons = { R.id.button_naver, R.id.button_daum, R.id.button_japan };
		for (int i = 0; i < buttons.length; i++) {
			// A final copy, so each listener keeps its own index.
			final int tab = i;
			findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The word is only the dialog's title; the intent carries just the tab.
					activity.startActivity(new Intent(activity, WebActivity.class).putExtra(WebActivity.EXTRA_TAB, tab));
					dismiss();
				}
			});
		}

		findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
