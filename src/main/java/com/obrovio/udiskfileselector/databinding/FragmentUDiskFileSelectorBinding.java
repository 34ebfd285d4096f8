/*
 * Gives typed access to the views of the fragment_u_disk_file_selector layout: two
 * MaterialButtons, a RecyclerView, a StateView and a Toolbar, all under one ConstraintLayout root.
 * Both inflate overloads build the tree from that layout and hand its root to bind. bind can also
 * be called directly on a tree inflated elsewhere. bind constructs the holder only after all five
 * views are found, so every public field is non-null on any instance.
 */
package com.obrovio.udiskfileselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.obrovio.udiskfileselector.R;
import com.obrovio.udiskfileselector.widget.StateView;

public final class FragmentUDiskFileSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btReturn;

  @NonNull
  public final MaterialButton btSure;

  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentUDiskFileSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btReturn, @NonNull MaterialButton btSure,
      @NonNull RecyclerView rvFiles, @NonNull StateView stateView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btReturn = btReturn;
    this.btSure = btSure;
    this.rvFiles = rvFiles;
    this.stateView = stateView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUDiskFileSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUDiskFileSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for that parent, while false
    // defers attaching until attachToParent asks for it. With attachToParent true and a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_u_disk_file_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUDiskFileSelectorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in the order btReturn, btSure, rvFiles, stateView, toolbar. id is reassigned
    // before each one, so after a break it still holds the failing view's ID.
    missingId: {
      id = R.id.btReturn;
      MaterialButton btReturn = rootView.findViewById(id);
      if (btReturn == null) {
        break missingId;
      }

      id = R.id.btSure;
      MaterialButton btSure = rootView.findViewById(id);
      if (btSure == null) {
        break missingId;
      }

      id = R.id.rvFiles;
      RecyclerView rvFiles = rootView.findViewById(id);
      if (rvFiles == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView stateView = rootView.findViewById(id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root view itself to be a ConstraintLayout; any other root type fails
      // here with ClassCastException even when all five views were found.
      return new FragmentUDiskFileSelectorBinding((ConstraintLayout) rootView, btReturn, btSure,
          rvFiles, stateView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
