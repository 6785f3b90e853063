/*
 * Gives the add-funds sheet's code typed access to its amount field, error text, progress bar and
 * three action views. inflate turns the layout into views and passes the root to bind. bind looks
 * up all six children in a fixed order and either builds the binding or fails, naming the first
 * absent id.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

/**
 * Holds the views of R.layout.bottom_sheet_add_funds, the add-funds amount sheet, under a
 * LinearLayout root. Every field is required.
 */
public final class BottomSheetAddFundsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as EditText, unlike the plain View buttons, so callers can read and set the amount text
   * without a cast.
   */
  @NonNull
  public final EditText amountInput;

  @NonNull
  public final View btnClose;

  @NonNull
  public final View btnNext;

  @NonNull
  public final View btnViewWireInstructions;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final View progressBar;

  private BottomSheetAddFundsBinding(@NonNull LinearLayout rootView, @NonNull EditText amountInput,
      @NonNull View btnClose, @NonNull View btnNext, @NonNull View btnViewWireInstructions,
      @NonNull TextView errorText, @NonNull View progressBar) {
    this.rootView = rootView;
    this.amountInput = amountInput;
    this.btnClose = btnClose;
    this.btnNext = btnNext;
    this.btnViewWireInstructions = btnViewWireInstructions;
    this.errorText = errorText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAddFundsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAddFundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_add_funds, parent, false);
    // The view is added here, after inflation, so that bind always receives the sheet's own root
    // rather than the parent. A null parent with attachToParent true fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAddFundsBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, breaking out leaves the id of the first missing view,
    // and no lookups happen after it.
    missingId: {
      id = R.id.amountInput;
      EditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.btnClose;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnNext;
      View btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnViewWireInstructions;
      View btnViewWireInstructions = ViewBindings.findChildViewById(rootView, id);
      if (btnViewWireInstructions == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout. A root of another type fails here
      // with a ClassCastException rather than the missing-view error.
      return new BottomSheetAddFundsBinding((LinearLayout) rootView, amountInput, btnClose, btnNext,
          btnViewWireInstructions, errorText, progressBar);
    }
    // getResourceName gives the name in package:type/name form, so a missing error text view
    // produces a message ending in ":id/errorText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
