/*
 * Binds an inflated R.layout.item_projection_row tree to its LinearLayout root and four required
 * TextViews. inflate builds the tree and forwards it to bind. bind checks tvBalance,
 * tvContributions, tvGrowth and tvPeriod in that order and constructs the instance only when all
 * four exist; otherwise it throws with the first absent id's resource name.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

/**
 * Holds the views of R.layout.item_projection_row, one period of the projection table, under a
 * LinearLayout root. Every field is required.
 */
public final class ItemProjectionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvContributions;

  @NonNull
  public final TextView tvGrowth;

  @NonNull
  public final TextView tvPeriod;

  /**
   * Only bind calls this, so each stored TextView has already been checked for null.
   */
  private ItemProjectionRowBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBalance,
      @NonNull TextView tvContributions, @NonNull TextView tvGrowth, @NonNull TextView tvPeriod) {
    this.rootView = rootView;
    this.tvBalance = tvBalance;
    this.tvContributions = tvContributions;
    this.tvGrowth = tvGrowth;
    this.tvPeriod = tvPeriod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectionRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes only the root's layout params. Attaching, when asked for, happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_projection_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectionRowBinding bind(@NonNull View rootView) {
    // Records the id of the current lookup; after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvContributions;
      TextView tvContributions = ViewBindings.findChildViewById(rootView, id);
      if (tvContributions == null) {
        break missingId;
      }

      id = R.id.tvGrowth;
      TextView tvGrowth = ViewBindings.findChildViewById(rootView, id);
      if (tvGrowth == null) {
        break missingId;
      }

      id = R.id.tvPeriod;
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four lookups
      // succeeded.
      return new ItemProjectionRowBinding((LinearLayout) rootView, tvBalance, tvContributions,
          tvGrowth, tvPeriod);
    }
    // Example: a layout lacking only tvGrowth passes the first two checks and fails the third, so
    // the message names tvGrowth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
