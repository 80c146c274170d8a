/*
 * Builds the editing tab. Each button in inflate_edit is wired to a static Emulator editing
 * action, and a shift toggle decides whether home, end, left and right get true or false. The
 * search button either sends the user to the overlay-permission settings screen or records the
 * screen size in PopService's static fields, goes to the home screen and starts PopService with
 * the popup action. getScreenWidth and getScreenHeight derive that size from the current window,
 * allowing for system bars, and the view ends with a banner from ShowAdv.
 */
package com.lanmedex.japandic.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ToggleButton;

import com.lanmedex.japandic.Emulator;
import com.lanmedex.japandic.MainActivity;
import com.lanmedex.japandic.PopService;
import com.lanmedex.japandic.R;
import com.lanmedex.japandic.databinding.InflateEditBinding;

public class FragmentEdit extends FragmentBase {

    private InflateEditBinding binding;
    String mPreString = "test";
    WebView mWebView = null;
    boolean mToggle = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = InflateEditBinding.inflate(inflater, container, false);
        mMainView = binding.getRoot();
        // Tab index 1 marks this as the edit tab in FragmentBase's mCureentTab.
        mCureentTab = 1;

        // Every button lookup below searches this view, which is also the one given to ShowAdv and
        // returned.
        mMainView = inflater.inflate(R.layout.inflate_edit, container, false);

        Button Btn = (Button)mMainView.findViewById(R.id.btn_home);
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Emulator.homeEditTextWord(mToggle);
            }
        });

        final ToggleButton Btn2 = (ToggleButton)mMainView.findViewById(R.id.toggle_shift);
        Btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps mToggle equal to the toggle's checked state after each tap, so the next
                // home, end, left or right press uses it.
                mToggle = Btn2.isChecked();
            }
        });
        // Reads the starting state too, so mToggle matches the toggle before any tap.
        mToggle = Btn2.isChecked();

        Btn = (Button)mMainView.findViewById(R.id.btn_end);
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Emulator.endEditTextWord(mToggle);
            }
        });

        Btn = (Button)mMainView.findViewById(R.id.btn_back);
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back, delete, all, copy, cut and paste take no shift flag; only home, end, left
                // and right pass mToggle.
                Emulator.backEditTextWord();
            }
        });

        Btn = (Button)mMainView.findViewById(R.id.btn_left);
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Emulator.leftEditTextWord(mToggle);
            }
        });

        Btn = (Button)mMainView.findViewById(R.id.btn_search);
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Overlay permission exists only from API 23 (M); below that the check is skipped
                // and the popup path runs at once. The intent opens this package's settings page,
                // and its result goes to the activity under MainActivity's request code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getActivity().getPackageName()));
                    getActivity().startActivityForResult(intent, MainActivity.ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                } else {
                    // The size is stored before the service is started, so it is already set when
                    // the start request is sent.
                    PopService.screen_width = getScreenWidth();
                    PopService.screen_height = getScreenHeight();
                    // Launching the HOME category moves the user to the launcher, putting this app
                    // in the background before PopService is started.
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(homeIntent);
                    Intent startIntent = new Intent(getActivity(), PopService.class);
                    startIntent.setAction("com.lanmedex.japandic.START_POPUP_WINDOW");
                    getActivity().startService(startIntent);
                }
            }
        });

        Btn = (Button)mMainView.findViewById(R.id.btn_right);
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Emulator.rightEditTextWord(mToggle);
            }
        });

        Btn = (Button)mMainView.findViewById(R.id.btn_delete);
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Emulator.delEditTextWord();
            }
        });

        Btn = (Button)mMainView.findViewById(R.id.btn_all);
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Emulator.allEditTextWord();
            }
        });

        Btn = (Button)mMainView.findViewById(R.id.btn_copy);
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Emulator.copyEditTextWord();
            }
        });

        Btn = (Button)mMainView.findViewById(R.id.btn_cut);
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Emulator.cutEditTextWord();
            }
        });

        Btn = (Button)mMainView.findViewById(R.id.btn_paste);
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Emulator.pasteEditTextWord();
            }
        });

        ShowAdv();
        return mMainView;
    }

    public int getScreenWidth() {
        int width = 0;
        // On API 30+ the current window bounds are used; on a landscape device whose smallest
        // width is under 600dp the left and right system-bar insets are subtracted, e.g. bounds
        // 2400 wide with insets 0 and 132 give 2268, otherwise the full bounds width is returned.
        // Older versions use the default display's widthPixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = getActivity().getWindowManager().getCurrentWindowMetrics();
            final WindowInsets windowInsets = metrics.getWindowInsets();
            // Insets are counted even while the bars are hidden, so the result does not change as
            // they show and hide.
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            int insetsWidth = insets.right + insets.left;

            Rect bounds = metrics.getBounds();

            // On phones in landscape the system bars sit at the sides
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                    getActivity().getResources().getConfiguration().smallestScreenWidthDp < 600
            ) {
                width = bounds.width() - insetsWidth;
            } else {
                width = bounds.width();
            }

        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
        }

        return width;
    }

    public int getScreenHeight() {
        int height = 0;

        // In the same landscape small-screen case the full bounds height is kept; otherwise the
        // bottom system-bar inset is removed, e.g. 2400 tall with a 126 bottom inset gives 2274.
        // Before API 30 the default display's heightPixels is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = getActivity().getWindowManager().getCurrentWindowMetrics();
            final WindowInsets windowInsets = metrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            Rect bounds = metrics.getBounds();

            // On phones in landscape the system bars sit at the sides
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                    getActivity().getResources().getConfiguration().smallestScreenWidthDp < 600
            ) {
                height = bounds.height();
            } else {
                height = bounds.height() - insets.bottom;
            }

        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels;
        }

        return height;
    }

}
