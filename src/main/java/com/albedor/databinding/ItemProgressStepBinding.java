/*
 * Maps an inflated R.layout.item_progress_step tree to a ConstraintLayout root and six required
 * descendants, four held as plain Views and two as TextViews. inflate builds the tree, optionally
 * adds it to a parent and forwards it to bind; bind may also be called directly on an existing
 * tree. bind resolves the ids in field order, and only a full set of six reaches the private
 * constructor. The first absent id ends the lookups with a NullPointerException naming it.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

/**
 * Holds the views of R.layout.item_progress_step, one add-funds progress step row, under a
 * ConstraintLayout root. Every field is required.
 */
public final class ItemProgressStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so any view class with this id is accepted. The same holds for pendingIcon,
   * progressSpinner and successIcon.
   */
  @NonNull
  public final View errorIcon;

  @NonNull
  public final View pendingIcon;

  @NonNull
  public final View progressSpinner;

  @NonNull
  public final TextView stepErrorMessage;

  @NonNull
  public final TextView stepTitle;

  @NonNull
  public final View successIcon;

  private ItemProgressStepBinding(@NonNull ConstraintLayout rootView, @NonNull View errorIcon,
      @NonNull View pendingIcon, @NonNull View progressSpinner, @NonNull TextView stepErrorMessage,
      @NonNull TextView stepTitle, @NonNull View successIcon) {
    this.rootView = rootView;
    this.errorIcon = errorIcon;
    this.pendingIcon = pendingIcon;
    this.progressSpinner = progressSpinner;
    this.stepErrorMessage = stepErrorMessage;
    this.stepTitle = stepTitle;
    this.successIcon = successIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgressStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no parent layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgressStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params for the root. attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.item_progress_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgressStepBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the code after the block can report which one failed.
    int id;
    missingId: {
      id = R.id.errorIcon;
      View errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.pendingIcon;
      View pendingIcon = ViewBindings.findChildViewById(rootView, id);
      if (pendingIcon == null) {
        break missingId;
      }

      id = R.id.progressSpinner;
      View progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.stepErrorMessage;
      // Unlike the View-typed lookups above, this one is cast to TextView on assignment. A view of
      // another class with this id throws ClassCastException.
      TextView stepErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (stepErrorMessage == null) {
        break missingId;
      }

      id = R.id.stepTitle;
      TextView stepTitle = ViewBindings.findChildViewById(rootView, id);
      if (stepTitle == null) {
        break missingId;
      }

      id = R.id.successIcon;
      View successIcon = ViewBindings.findChildViewById(rootView, id);
      if (successIcon == null) {
        break missingId;
      }

      // The root cast is checked last. A root that is not a ConstraintLayout throws
      // ClassCastException after all six children were found.
      return new ItemProgressStepBinding((ConstraintLayout) rootView, errorIcon, pendingIcon,
          progressSpinner, stepErrorMessage, stepTitle, successIcon);
    }
    // Example: if errorIcon is present but pendingIcon is not, id is R.id.pendingIcon and the
    // later four ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
