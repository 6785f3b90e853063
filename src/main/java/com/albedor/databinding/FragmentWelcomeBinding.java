/*
 * Wraps an inflated R.layout.fragment_welcome tree, exposing its ConstraintLayout root and two
 * required Buttons. The inflate overloads create the tree and pass it to bind. bind resolves the
 * two ids in order and either constructs the instance or throws a NullPointerException naming the
 * first absent id.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

/**
 * Holds the views of R.layout.fragment_welcome under a ConstraintLayout root; the two buttons use
 * snake_case ids.
 */
public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button becomeInvestorButton;

  @NonNull
  public final Button existingInvestorButton;

  private FragmentWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button becomeInvestorButton, @NonNull Button existingInvestorButton) {
    this.rootView = rootView;
    this.becomeInvestorButton = becomeInvestorButton;
    this.existingInvestorButton = existingInvestorButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding is done by the branch below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // If the layout stops defining this id, every call to bind ends in the throw below.
      id = R.id.become_investor_button;
      Button becomeInvestorButton = ViewBindings.findChildViewById(rootView, id);
      if (becomeInvestorButton == null) {
        break missingId;
      }

      id = R.id.existing_investor_button;
      Button existingInvestorButton = ViewBindings.findChildViewById(rootView, id);
      if (existingInvestorButton == null) {
        break missingId;
      }

      // Both buttons are non-null here. The root cast can still throw ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentWelcomeBinding((ConstraintLayout) rootView, becomeInvestorButton,
          existingInvestorButton);
    }
    // If become_investor_button is missing, the second lookup never runs, so only that first
    // absent id is reported even when both are gone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
