/*
 * Binds an inflated R.layout.item_account tree whose root is a MaterialCardView. It resolves seven
 * descendant views by id and also exposes the root itself as a field. Creation goes through
 * inflate or bind: inflate builds the tree and forwards it to bind, and bind looks up ids in a
 * fixed order, constructing the instance only when every lookup succeeds. Any absent id stops the
 * lookups and raises a NullPointerException carrying that id's resource name.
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

import com.albedor.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

/**
 * Holds the views of R.layout.item_account, one row of the account picker. The root
 * MaterialCardView is exposed twice, through getRoot() and as cardAccount. Every field is required.
 */
public final class ItemAccountBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final View btnAddTag;

  /**
   * Same object as rootView. It is set from the root cast, not from an id lookup, so it can never
   * be missing.
   */
  @NonNull
  public final MaterialCardView cardAccount;

  @NonNull
  public final Chip chipTag;

  @NonNull
  public final View iconSelected;

  @NonNull
  public final TextView textAccountName;

  @NonNull
  public final TextView textAccountType;

  @NonNull
  public final TextView textMemberSince;

  @NonNull
  public final View viewAccountColor;

  private ItemAccountBinding(@NonNull MaterialCardView rootView, @NonNull View btnAddTag,
      @NonNull MaterialCardView cardAccount, @NonNull Chip chipTag, @NonNull View iconSelected,
      @NonNull TextView textAccountName, @NonNull TextView textAccountType,
      @NonNull TextView textMemberSince, @NonNull View viewAccountColor) {
    this.rootView = rootView;
    this.btnAddTag = btnAddTag;
    this.cardAccount = cardAccount;
    this.chipTag = chipTag;
    this.iconSelected = iconSelected;
    this.textAccountName = textAccountName;
    this.textAccountType = textAccountType;
    this.textMemberSince = textMemberSince;
    this.viewAccountColor = viewAccountColor;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: the parent supplies layout params only. Adding is handled
    // by the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the first absent view.
    int id;
    missingId: {
      id = R.id.btn_add_tag;
      View btnAddTag = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTag == null) {
        break missingId;
      }

      // findChildViewById searches the root's children, not the root, so the card is taken by
      // casting the root. This cast runs before the remaining lookups, so a root of another class
      // throws ClassCastException even if chip_tag or later ids are also missing.
      MaterialCardView cardAccount = (MaterialCardView) rootView;

      id = R.id.chip_tag;
      // Assigned to Chip through a generic cast. A view with this id but another class throws
      // ClassCastException rather than breaking out.
      Chip chipTag = ViewBindings.findChildViewById(rootView, id);
      if (chipTag == null) {
        break missingId;
      }

      id = R.id.icon_selected;
      View iconSelected = ViewBindings.findChildViewById(rootView, id);
      if (iconSelected == null) {
        break missingId;
      }

      id = R.id.text_account_name;
      TextView textAccountName = ViewBindings.findChildViewById(rootView, id);
      if (textAccountName == null) {
        break missingId;
      }

      id = R.id.text_account_type;
      TextView textAccountType = ViewBindings.findChildViewById(rootView, id);
      if (textAccountType == null) {
        break missingId;
      }

      id = R.id.text_member_since;
      TextView textMemberSince = ViewBindings.findChildViewById(rootView, id);
      if (textMemberSince == null) {
        break missingId;
      }

      id = R.id.view_account_color;
      View viewAccountColor = ViewBindings.findChildViewById(rootView, id);
      if (viewAccountColor == null) {
        break missingId;
      }

      // rootView and cardAccount are the same object, passed twice.
      return new ItemAccountBinding((MaterialCardView) rootView, btnAddTag, cardAccount, chipTag,
          iconSelected, textAccountName, textAccountType, textMemberSince, viewAccountColor);
    }
    // Example: with btn_add_tag, chip_tag and icon_selected found but text_account_name absent,
    // the message names text_account_name and the last two lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
