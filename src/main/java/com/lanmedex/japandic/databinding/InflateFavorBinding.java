/*
 * Wraps the inflate_favor layout's root LinearLayout. inflate creates the views and then calls
 * bind; bind wraps a root that already exists, and no child views are looked up.
 */
package com.lanmedex.japandic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmedex.japandic.R;

/**
 * Binds the inflate_favor layout, whose root must be a LinearLayout.
 */
public final class InflateFavorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private InflateFavorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateFavorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params, and the add happens below if requested. A null
    // parent with attachToParent set fails at addView.
    View root = inflater.inflate(R.layout.inflate_favor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateFavorBinding bind(@NonNull View rootView) {
    // The cast fails with ClassCastException if the layout's root is some other view type.
    return new InflateFavorBinding((LinearLayout) rootView);
  }
}
