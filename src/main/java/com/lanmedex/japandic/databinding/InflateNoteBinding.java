/*
 * Wraps the inflate_note layout and exposes its popup button. bind looks the button up under the
 * root and throws if it is absent, so a binding always holds a non-null btnPopup. inflate creates
 * the views and then delegates to bind.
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

/**
 * Binds the inflate_note layout, whose root must be a LinearLayout holding a Button with id
 * btn_popup.
 */
public final class InflateNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPopup;

  private InflateNoteBinding(@NonNull LinearLayout rootView, @NonNull Button btnPopup) {
    this.rootView = rootView;
    this.btnPopup = btnPopup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inflate_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateNoteBinding bind(@NonNull View rootView) {
    // The id is kept outside the block so the error path can name the view that was not found.
    int id;
    missingId: {
      id = R.id.btn_popup;
      // Searches under rootView for a view with this id; a missing view yields null.
      Button btnPopup = ViewBindings.findChildViewById(rootView, id);
      if (btnPopup == null) {
        // Leaves the labelled block and falls through to the throw below, skipping the return.
        break missingId;
      }

      return new InflateNoteBinding((LinearLayout) rootView, btnPopup);
    }
    // Turns the id into its full resource name so the exception message says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
