/*
 * Binds an inflated R.layout.item_withdrawal_request tree to its MaterialCardView root and five
 * required TextViews. Both inflate overloads create the tree and pass it to bind, and bind can
 * also take a tree inflated elsewhere. Lookups run in field order, and the instance is created
 * only after all five succeed. The first absent id ends the method with a NullPointerException
 * that carries its resource name.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.albedor.R;

/**
 * Holds the views of R.layout.item_withdrawal_request, one withdrawal request row, under a
 * MaterialCardView root. Every field is required.
 */
public final class ItemWithdrawalRequestBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView statusBadge;

  @NonNull
  public final TextView submittedDateValue;

  @NonNull
  public final TextView withdrawalDateValue;

  /**
   * Private; instances come only from bind, after each view was found.
   */
  private ItemWithdrawalRequestBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView amountText, @NonNull TextView commentText, @NonNull TextView statusBadge,
      @NonNull TextView submittedDateValue, @NonNull TextView withdrawalDateValue) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.commentText = commentText;
    this.statusBadge = statusBadge;
    this.submittedDateValue = submittedDateValue;
    this.withdrawalDateValue = withdrawalDateValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWithdrawalRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWithdrawalRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation, so this always returns the layout root rather
    // than the parent. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_withdrawal_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWithdrawalRequestBinding bind(@NonNull View rootView) {
    // Holds the id being searched; it stays at the failing id when the block is left by a break.
    int id;
    missingId: {
      id = R.id.amountText;
      // The generic result is cast to TextView on assignment. A view with this id but another
      // class throws ClassCastException here instead of breaking out.
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.commentText;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.statusBadge;
      TextView statusBadge = ViewBindings.findChildViewById(rootView, id);
      if (statusBadge == null) {
        break missingId;
      }

      id = R.id.submittedDateValue;
      TextView submittedDateValue = ViewBindings.findChildViewById(rootView, id);
      if (submittedDateValue == null) {
        break missingId;
      }

      id = R.id.withdrawalDateValue;
      TextView withdrawalDateValue = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalDateValue == null) {
        break missingId;
      }

      // The MaterialCardView cast is checked only now, after every child lookup has passed.
      return new ItemWithdrawalRequestBinding((MaterialCardView) rootView, amountText, commentText,
          statusBadge, submittedDateValue, withdrawalDateValue);
    }
    // Example: with amountText and commentText found but statusBadge absent, the message names
    // statusBadge and the two date views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
