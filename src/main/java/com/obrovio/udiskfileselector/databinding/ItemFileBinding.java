/*
 * Gives typed access to the views of the item_file row layout: two AppCompatImageViews, a
 * RadioButton and an AppCompatTextView under a LinearLayout root. The inflate overloads build a
 * row from that layout and pass its root to bind, which can also wrap an existing row view. bind
 * constructs the holder only when all four views are found, so its public fields are non-null on
 * every instance.
 */
package com.obrovio.udiskfileselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.obrovio.udiskfileselector.R;

public final class ItemFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrowRight;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final AppCompatTextView tvFileName;

  private ItemFileBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivArrowRight, @NonNull AppCompatImageView ivIcon,
      @NonNull RadioButton radioButton, @NonNull AppCompatTextView tvFileName) {
    this.rootView = rootView;
    this.ivArrowRight = ivArrowRight;
    this.ivIcon = ivIcon;
    this.radioButton = radioButton;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets parent only for layout params and never attaches. The root is added only
    // when attachToParent is true, and that case needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run ivArrowRight, ivIcon, radioButton, tvFileName, and id is set before each one, so
    // a break leaves the failing view's ID for the message below.
    missingId: {
      id = R.id.ivArrowRight;
      AppCompatImageView ivArrowRight = rootView.findViewById(id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      AppCompatTextView tvFileName = rootView.findViewById(id);
      if (tvFileName == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other root type throws ClassCastException here
      // after all lookups succeed.
      return new ItemFileBinding((LinearLayout) rootView, ivArrowRight, ivIcon, radioButton,
          tvFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
