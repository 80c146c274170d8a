/*
 * Wraps a viewitem layout whose root is a LinearLayout holding one Button, clickbutton. inflate
 * builds the view tree and hands its root to bind, which finds the button by ID and builds the
 * binding, and getRoot returns that LinearLayout. A missing button makes bind throw rather than
 * return a partial binding.
 */
package com.lanmedex.japandic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmedex.japandic.R;

public final class ViewitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clickbutton;

  private ViewitemBinding(@NonNull LinearLayout rootView, @NonNull Button clickbutton) {
    this.rootView = rootView;
    this.clickbutton = clickbutton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; addView below does that, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.viewitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewitemBinding bind(@NonNull View rootView) {
    // Generated binding code: a missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.clickbutton;
      Button clickbutton = ViewBindings.findChildViewById(rootView, id);
      if (clickbutton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a LinearLayout.
      return new ViewitemBinding((LinearLayout) rootView, clickbutton);
    }
    // Reached only through break missingId, with id still holding the ID that failed, which is
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
