/*
 * Wraps the inflate_edit layout's root LinearLayout. inflate builds the view tree and bind wraps
 * an existing one; the layout has no child views that need binding.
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
 * Binds the inflate_edit layout, whose root must be a LinearLayout.
 */
public final class InflateEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private InflateEditBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root gets layout params from parent. It is then added by
    // hand only when asked; with attachToParent true, a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.inflate_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateEditBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here.
    return new InflateEditBinding((LinearLayout) rootView);
  }
}
