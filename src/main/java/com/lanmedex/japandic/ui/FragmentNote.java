/*
 * Builds the note tab from its binding: it hands the root view to the NoteView found in it and
 * wires the popup button. That button follows the same path as the edit tab's search button.
 * Without overlay permission on API 23+ it opens the settings screen; otherwise it records the
 * screen size in PopService, goes to the home screen and starts PopService with the popup action.
 * The size helpers compute that size from the current window, and the binding is dropped when the
 * view is destroyed.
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

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.lanmedex.japandic.MainActivity;
import com.lanmedex.japandic.PopService;
import com.lanmedex.japandic.R;
import com.lanmedex.japandic.databinding.InflateNoteBinding;

public class FragmentNote extends FragmentBase {

    private InflateNoteBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        NoteViewModel noteViewModel =
                new ViewModelProvider(this).get(NoteViewModel.class);

        binding = InflateNoteBinding.inflate(inflater, container, false);
        mMainView = binding.getRoot();

        // Tab index 0 marks this as the note tab.
        mCureentTab = 0;
        NoteView noteview = (NoteView)mMainView.findViewById(R.id.noteView);
        // Null when the layout has no noteView, and then no view is handed over.
        if ( noteview != null)
            noteview.setGalleryVeiw(mMainView);

        binding.btnPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23+ the overlay permission must be granted in settings; the settings
                // result returns to the activity with MainActivity's request code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(FragmentNote.this.getActivity())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getActivity().getPackageName()));
                    getActivity().startActivityForResult(intent, MainActivity.ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                } else {
                    // The size goes into PopService's static fields before the service is started.
                    PopService.screen_width = getScreenWidth();
                    PopService.screen_height = getScreenHeight();
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(homeIntent);
                    Intent startIntent = new Intent(getActivity(), PopService.class);
                    startIntent.setAction("com.lanmedex.japandic.START_POPUP_WINDOW");
                    getActivity().startService(startIntent);
                }
            }
        });

        return mMainView;
    }

    public int getScreenWidth() {
        int width = 0;
        // On API 30+ a landscape device with smallest width under 600dp loses its left and right
        // bar insets, e.g. bounds width 2400 with insets 0 and 132 give 2268; in portrait or on
        // wider devices the bounds width is returned unchanged. Before API 30 the default
        // display's widthPixels is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = getActivity().getWindowManager().getCurrentWindowMetrics();
            final WindowInsets windowInsets = metrics.getWindowInsets();
            // Bars are measured whether shown or hidden, so the size stays stable as they toggle.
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

        // In the landscape small-screen case the height is kept whole; otherwise the bottom bar
        // inset is removed, e.g. 2400 tall with a 126 inset gives 2274. Before API 30 heightPixels
        // is used.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding here stops the fragment from holding the old view tree while it
        // lives on without a view.
        binding = null;
    }
}
