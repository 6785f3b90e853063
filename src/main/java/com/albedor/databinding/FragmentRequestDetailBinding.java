/*
 * Binds the request detail layout: account, amount, status and created-date text, a status
 * container, a close view, and three card-and-text pairs for the admin comment, user comment and
 * withdrawal date, under a NestedScrollView root. The inflate overloads create the tree and pass
 * it to bind, which finds all twelve views by id before building the binding. Each card is bound
 * apart from its text, so the card's visibility and the text's content can be set independently.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

/**
 * Holds the views of R.layout.fragment_request_detail, the withdrawal request detail sheet, under
 * a NestedScrollView root. Every field is required.
 */
public final class FragmentRequestDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView accountText;

  /**
   * Typed as View, like the other two cards, statusContainer and btnClose. The layout may use any
   * view class for these ids.
   */
  @NonNull
  public final View adminCommentCard;

  @NonNull
  public final TextView adminCommentText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final View btnClose;

  @NonNull
  public final TextView createdDateText;

  @NonNull
  public final View statusContainer;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View userCommentCard;

  @NonNull
  public final TextView userCommentText;

  @NonNull
  public final View withdrawalDateCard;

  @NonNull
  public final TextView withdrawalDateText;

  /**
   * Parameters follow the order bind passes its locals in. Seven are TextView and five are View,
   * so a reordering could compile and pair a field with the wrong view.
   */
  private FragmentRequestDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView accountText, @NonNull View adminCommentCard,
      @NonNull TextView adminCommentText, @NonNull TextView amountText, @NonNull View btnClose,
      @NonNull TextView createdDateText, @NonNull View statusContainer,
      @NonNull TextView statusText, @NonNull View userCommentCard,
      @NonNull TextView userCommentText, @NonNull View withdrawalDateCard,
      @NonNull TextView withdrawalDateText) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.adminCommentCard = adminCommentCard;
    this.adminCommentText = adminCommentText;
    this.amountText = amountText;
    this.btnClose = btnClose;
    this.createdDateText = createdDateText;
    this.statusContainer = statusContainer;
    this.statusText = statusText;
    this.userCommentCard = userCommentCard;
    this.userCommentText = userCommentText;
    this.withdrawalDateCard = withdrawalDateCard;
    this.withdrawalDateText = withdrawalDateText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the result is detached and has no
    // parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so bind gets the layout root and not the parent.
    // When attachToParent is true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_request_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After an early break, it is the first id whose view
    // was not found.
    int id;
    missingId: {
      id = R.id.accountText;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.adminCommentCard;
      // Cards are required as strictly as their texts. A layout that kept adminCommentText but
      // dropped adminCommentCard still makes bind throw.
      View adminCommentCard = ViewBindings.findChildViewById(rootView, id);
      if (adminCommentCard == null) {
        break missingId;
      }

      id = R.id.adminCommentText;
      TextView adminCommentText = ViewBindings.findChildViewById(rootView, id);
      if (adminCommentText == null) {
        break missingId;
      }

      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.btnClose;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.createdDateText;
      TextView createdDateText = ViewBindings.findChildViewById(rootView, id);
      if (createdDateText == null) {
        break missingId;
      }

      id = R.id.statusContainer;
      View statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.userCommentCard;
      View userCommentCard = ViewBindings.findChildViewById(rootView, id);
      if (userCommentCard == null) {
        break missingId;
      }

      id = R.id.userCommentText;
      TextView userCommentText = ViewBindings.findChildViewById(rootView, id);
      if (userCommentText == null) {
        break missingId;
      }

      id = R.id.withdrawalDateCard;
      View withdrawalDateCard = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalDateCard == null) {
        break missingId;
      }

      id = R.id.withdrawalDateText;
      TextView withdrawalDateText = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalDateText == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed. The cast throws ClassCastException if the root
      // is not a NestedScrollView.
      return new FragmentRequestDetailBinding((NestedScrollView) rootView, accountText,
          adminCommentCard, adminCommentText, amountText, btnClose, createdDateText,
          statusContainer, statusText, userCommentCard, userCommentText, withdrawalDateCard,
          withdrawalDateText);
    }
    // Example: if withdrawalDateCard is missing, eleven lookups succeed and the message ends in
    // ":id/withdrawalDateCard". withdrawalDateText is never searched, even if it is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
