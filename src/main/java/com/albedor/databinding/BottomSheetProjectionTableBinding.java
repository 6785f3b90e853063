/*
 * Gives typed access to the views of the bottom_sheet_projection_table layout. inflate creates the
 * tree and calls bind. bind finds every required child by id in a fixed order and fails on the
 * first one absent. When all are found, bind passes them to the private constructor. Callers read
 * and update the fields and attach getRoot, a NestedScrollView.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.albedor.R;

public final class BottomSheetProjectionTableBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final MaterialButton btnMonthly;

  @NonNull
  public final MaterialButton btnYearly;

  /**
   * The toggle group and its two buttons are bound separately, so a caller can listen on the group
   * or address one button directly.
   */
  @NonNull
  public final MaterialButtonToggleGroup periodToggle;

  @NonNull
  public final RecyclerView rvProjectionTable;

  @NonNull
  public final TextView tvHeaderFinalBalance;

  @NonNull
  public final TextView tvHeaderTotalGrowth;

  /**
   * Assigns the references as given; bind guarantees none of them is null.
   */
  private BottomSheetProjectionTableBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView btnClose, @NonNull MaterialButton btnMonthly,
      @NonNull MaterialButton btnYearly, @NonNull MaterialButtonToggleGroup periodToggle,
      @NonNull RecyclerView rvProjectionTable, @NonNull TextView tvHeaderFinalBalance,
      @NonNull TextView tvHeaderTotalGrowth) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnMonthly = btnMonthly;
    this.btnYearly = btnYearly;
    this.periodToggle = periodToggle;
    this.rvProjectionTable = rvProjectionTable;
    this.tvHeaderFinalBalance = tvHeaderFinalBalance;
    this.tvHeaderTotalGrowth = tvHeaderTotalGrowth;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetProjectionTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetProjectionTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; attaching is left to the flag below.
    View root = inflater.inflate(R.layout.bottom_sheet_projection_table, parent, false);
    // With this flag true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetProjectionTableBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Because id is set before each lookup, a break keeps the failing one; a layout lacking
    // periodToggle, for example, stops after three lookups with id equal to R.id.periodToggle.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnMonthly;
      MaterialButton btnMonthly = ViewBindings.findChildViewById(rootView, id);
      if (btnMonthly == null) {
        break missingId;
      }

      id = R.id.btnYearly;
      MaterialButton btnYearly = ViewBindings.findChildViewById(rootView, id);
      if (btnYearly == null) {
        break missingId;
      }

      id = R.id.periodToggle;
      MaterialButtonToggleGroup periodToggle = ViewBindings.findChildViewById(rootView, id);
      if (periodToggle == null) {
        break missingId;
      }

      id = R.id.rvProjectionTable;
      RecyclerView rvProjectionTable = ViewBindings.findChildViewById(rootView, id);
      if (rvProjectionTable == null) {
        break missingId;
      }

      id = R.id.tvHeaderFinalBalance;
      TextView tvHeaderFinalBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderFinalBalance == null) {
        break missingId;
      }

      id = R.id.tvHeaderTotalGrowth;
      TextView tvHeaderTotalGrowth = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTotalGrowth == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; otherwise this cast throws ClassCastException after
      // all lookups passed.
      return new BottomSheetProjectionTableBinding((NestedScrollView) rootView, btnClose,
          btnMonthly, btnYearly, periodToggle, rvProjectionTable, tvHeaderFinalBalance,
          tvHeaderTotalGrowth);
    }
    // The name lookup turns the failing id into readable text for the exception thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
