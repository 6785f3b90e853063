/*
 * Gives the account picker sheet's code typed access to its root and its three required child
 * views, so callers use fields instead of repeated lookups. inflate builds the view tree and hands
 * its root to bind, which finds each child by id and either returns a complete binding or throws
 * for the first id it cannot find.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

/**
 * Holds the views of R.layout.bottom_sheet_account_picker, the account switcher sheet, under a
 * LinearLayout root. Every field is required.
 */
public final class BottomSheetAccountPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final View layoutNoAccounts;

  @NonNull
  public final RecyclerView recyclerAccounts;

  /**
   * Private, so bind is the only way to create an instance, and that is what keeps every field
   * non-null.
   */
  private BottomSheetAccountPickerBinding(@NonNull LinearLayout rootView, @NonNull View btnClose,
      @NonNull View layoutNoAccounts, @NonNull RecyclerView recyclerAccounts) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.layoutNoAccounts = layoutNoAccounts;
    this.recyclerAccounts = recyclerAccounts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAccountPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's layout_ attributes into layout params,
    // so they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAccountPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching would make it return the parent
    // instead of the new root, which bind needs. Passing attachToParent as true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_account_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAccountPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id at the first missing view
    // and the later ids are never checked.
    missingId: {
      id = R.id.btn_close;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.layout_no_accounts;
      View layoutNoAccounts = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoAccounts == null) {
        break missingId;
      }

      id = R.id.recycler_accounts;
      RecyclerView recyclerAccounts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAccounts == null) {
        break missingId;
      }

      return new BottomSheetAccountPickerBinding((LinearLayout) rootView, btnClose,
          layoutNoAccounts, recyclerAccounts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
