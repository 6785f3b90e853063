/*
 * Binds an inflated layout tree to typed fields: a Button, an EditText, a ProgressBar and two
 * TextViews, plus the ConstraintLayout root. Both inflate overloads build the tree from
 * R.layout.fragment_sms_verification and hand it to bind, which is also the entry point for an
 * existing tree. bind checks the five ids in declaration order and throws on the first one absent,
 * so an instance exists only when all five views were found.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

/**
 * Holds the views of R.layout.fragment_sms_verification under a ConstraintLayout root.
 */
public final class FragmentSmsVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvResend;

  @NonNull
  public final TextView tvTimer;

  /**
   * Private, so bind is the single place instances come from.
   */
  private FragmentSmsVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnVerify, @NonNull EditText etCode, @NonNull ProgressBar progressBar,
      @NonNull TextView tvResend, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.btnVerify = btnVerify;
    this.etCode = etCode;
    this.progressBar = progressBar;
    this.tvResend = tvResend;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The returned root is detached, and the caller
    // must add it to a hierarchy for it to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmsVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sms_verification, parent, false);
    // Adding happens after inflation rather than through inflate's own attach flag, so this method
    // always returns the layout's root instead of the parent. A null parent with attachToParent
    // true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsVerificationBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnVerify;
      // The generic lookup is cast to Button on assignment. A view with this id but an
      // incompatible class throws ClassCastException instead of reaching the missing-id path.
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvResend;
      TextView tvResend = ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The root cast still fails with
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentSmsVerificationBinding((ConstraintLayout) rootView, btnVerify, etCode,
          progressBar, tvResend, tvTimer);
    }
    // Example: with btnVerify and etCode present but progressBar absent, id equals
    // R.id.progressBar and the exception message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
