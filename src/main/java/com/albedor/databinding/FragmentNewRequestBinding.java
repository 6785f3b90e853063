/*
 * Maps the new-request form layout onto typed fields: amount, comment and date inputs, the date
 * input's TextInputLayout, cancel and submit controls, a progress view and the inner rootLayout.
 * The inflate overloads create the view tree and hand it to bind. bind looks up all eight views in
 * a fixed order and builds the binding only when every lookup succeeds. Several fields are typed
 * as plain View, so callers get only View methods on them without a cast.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.albedor.R;

/**
 * Holds the views of R.layout.fragment_new_request, the new withdrawal request form, under a
 * NestedScrollView root whose content container is rootLayout. Every field is required.
 */
public final class FragmentNewRequestBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText amountInput;

  /**
   * Typed as View, so any widget class with this id satisfies the lookup. Code that needs methods
   * of a more specific class must cast.
   */
  @NonNull
  public final View cancelButton;

  @NonNull
  public final EditText commentInput;

  @NonNull
  public final EditText dateInput;

  @NonNull
  public final TextInputLayout dateInputLayout;

  @NonNull
  public final View progressBar;

  @NonNull
  public final View rootLayout;

  @NonNull
  public final TextView submitButton;

  private FragmentNewRequestBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText amountInput, @NonNull View cancelButton, @NonNull EditText commentInput,
      @NonNull EditText dateInput, @NonNull TextInputLayout dateInputLayout,
      @NonNull View progressBar, @NonNull View rootLayout, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.amountInput = amountInput;
    this.cancelButton = cancelButton;
    this.commentInput = commentInput;
    this.dateInput = dateInput;
    this.dateInputLayout = dateInputLayout;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root is not attached to anything and
    // has no layout params generated by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching, when requested, is done by hand on the next
    // lines, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_new_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewRequestBinding bind(@NonNull View rootView) {
    // The labeled block lets each failed lookup jump straight to the throw, with id still naming
    // the view that was not found. Reaching the return inside the block means all eight views were
    // found.
    int id;
    missingId: {
      id = R.id.amountInput;
      EditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      View cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.commentInput;
      EditText commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.dateInput;
      EditText dateInput = ViewBindings.findChildViewById(rootView, id);
      if (dateInput == null) {
        break missingId;
      }

      id = R.id.dateInputLayout;
      // The generic lookup casts to TextInputLayout on assignment, so the view with this id must
      // be that Material class or a subclass.
      TextInputLayout dateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateInputLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      View rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast to NestedScrollView throws ClassCastException if bind is handed a tree whose root
      // has another type, even when every child id matched.
      return new FragmentNewRequestBinding((NestedScrollView) rootView, amountInput, cancelButton,
          commentInput, dateInput, dateInputLayout, progressBar, rootLayout, submitButton);
    }
    // Example: if submitButton is the only missing view, all seven earlier lookups succeed, id is
    // left as R.id.submitButton, and the message ends in ":id/submitButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
