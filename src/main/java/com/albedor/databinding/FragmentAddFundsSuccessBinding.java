/*
 * Wraps the add-funds success layout so callers can set amountText and handle the two buttons
 * through typed fields. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each required id in turn and throws a NullPointerException naming the first one
 * missing, so a returned binding has no null field.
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
 * Holds the views of R.layout.fragment_add_funds_success under a LinearLayout root. The title,
 * message and three instruction lines are static add_funds_success_* text. Every field is required.
 */
public final class FragmentAddFundsSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed TextView because the lookup result is assigned to that type; a view of another class
   * under R.id.amountText throws ClassCastException in bind.
   */
  @NonNull
  public final TextView amountText;

  @NonNull
  public final View btnDone;

  @NonNull
  public final View btnViewWireInstructions;

  private FragmentAddFundsSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountText, @NonNull View btnDone, @NonNull View btnViewWireInstructions) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.btnDone = btnDone;
    this.btnViewWireInstructions = btnViewWireInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFundsSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFundsSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and attached by hand afterwards, so bind always receives the
    // layout root; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_add_funds_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFundsSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.btnDone;
      View btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnViewWireInstructions;
      View btnViewWireInstructions = ViewBindings.findChildViewById(rootView, id);
      if (btnViewWireInstructions == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new FragmentAddFundsSuccessBinding((LinearLayout) rootView, amountText, btnDone,
          btnViewWireInstructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
