/*
 * Gives typed access to the views of layout_state_view: an AppCompatImageView, a
 * ContentLoadingProgressBar and an AppCompatTextView under a LinearLayout root. The inflate
 * overloads inflate that layout and pass the root to bind, which can also wrap an existing tree.
 * bind constructs the holder only when all three views are found, so no public field is null on an
 * instance.
 */
package com.obrovio.udiskfileselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.obrovio.udiskfileselector.R;

public final class LayoutStateViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivState;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvState;

  private LayoutStateViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivState, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull AppCompatTextView tvState) {
    this.rootView = rootView;
    this.ivState = ivState;
    this.progressBar = progressBar;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below when attachToParent is
    // true, and a null parent then makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.layout_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStateViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run ivState, progressBar, tvState, with id updated before each one, so a break
    // leaves the failing view's ID for the message.
    missingId: {
      id = R.id.ivState;
      AppCompatImageView ivState = rootView.findViewById(id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvState;
      AppCompatTextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // Throws ClassCastException if the root itself is not a LinearLayout, even when all three
      // views were found.
      return new LayoutStateViewBinding((LinearLayout) rootView, ivState, progressBar, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
