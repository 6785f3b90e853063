/*
 * Wraps the inflated add-funds progress layout so callers reach its buttons, error-actions
 * container and three progress-step bindings through typed final fields instead of repeated id
 * lookups. Either inflate overload inflates the layout and hands the root to bind. bind finds each
 * required view in a fixed order, wraps each progress-step include in an ItemProgressStepBinding,
 * and builds the instance through the private constructor. If any lookup fails, bind throws a
 * NullPointerException naming that id, so a returned binding never holds a null field.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

/**
 * Holds the views of R.layout.fragment_add_funds_progress under a LinearLayout root; progressItem1
 * to progressItem3 are <include>s of R.layout.item_progress_step. Every field is required.
 */
public final class FragmentAddFundsProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnCancel;

  @NonNull
  public final View btnRetry;

  @NonNull
  public final View btnShareError;

  @NonNull
  public final View btnViewDetails;

  @NonNull
  public final View errorActionsContainer;

  /**
   * Holds the binding of the progressItem1 include rather than its raw view, so the step's inner
   * views are reached through this object.
   */
  @NonNull
  public final ItemProgressStepBinding progressItem1;

  @NonNull
  public final ItemProgressStepBinding progressItem2;

  @NonNull
  public final ItemProgressStepBinding progressItem3;

  /**
   * Private, so bind is the only way an instance is made; each field is assigned once here.
   */
  private FragmentAddFundsProgressBinding(@NonNull LinearLayout rootView, @NonNull View btnCancel,
      @NonNull View btnRetry, @NonNull View btnShareError, @NonNull View btnViewDetails,
      @NonNull View errorActionsContainer, @NonNull ItemProgressStepBinding progressItem1,
      @NonNull ItemProgressStepBinding progressItem2,
      @NonNull ItemProgressStepBinding progressItem3) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRetry = btnRetry;
    this.btnShareError = btnShareError;
    this.btnViewDetails = btnViewDetails;
    this.errorActionsContainer = errorActionsContainer;
    this.progressItem1 = progressItem1;
    this.progressItem2 = progressItem2;
    this.progressItem3 = progressItem3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFundsProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFundsProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach always false so the returned View is the layout root itself, which bind
    // can cast; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_add_funds_progress, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFundsProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      View btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      View btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnShareError;
      View btnShareError = ViewBindings.findChildViewById(rootView, id);
      if (btnShareError == null) {
        break missingId;
      }

      id = R.id.btnViewDetails;
      View btnViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnViewDetails == null) {
        break missingId;
      }

      id = R.id.errorActionsContainer;
      View errorActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorActionsContainer == null) {
        break missingId;
      }

      // An include's id is found like any other view, then bound before the next lookup, so the
      // order of ids decides which missing one is reported: if btnRetry and progressItem2 are both
      // absent, the message names btnRetry.
      id = R.id.progressItem1;
      View progressItem1 = ViewBindings.findChildViewById(rootView, id);
      if (progressItem1 == null) {
        break missingId;
      }
      ItemProgressStepBinding binding_progressItem1 = ItemProgressStepBinding.bind(progressItem1);

      id = R.id.progressItem2;
      View progressItem2 = ViewBindings.findChildViewById(rootView, id);
      if (progressItem2 == null) {
        break missingId;
      }
      ItemProgressStepBinding binding_progressItem2 = ItemProgressStepBinding.bind(progressItem2);

      id = R.id.progressItem3;
      View progressItem3 = ViewBindings.findChildViewById(rootView, id);
      if (progressItem3 == null) {
        break missingId;
      }
      ItemProgressStepBinding binding_progressItem3 = ItemProgressStepBinding.bind(progressItem3);

      // The cast assumes the layout root is a LinearLayout; a root of another class throws
      // ClassCastException here after every lookup has passed.
      return new FragmentAddFundsProgressBinding((LinearLayout) rootView, btnCancel, btnRetry,
          btnShareError, btnViewDetails, errorActionsContainer, binding_progressItem1,
          binding_progressItem2, binding_progressItem3);
    }
    // Reached only by a break, with id holding the failed lookup; getResourceName turns it into
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
