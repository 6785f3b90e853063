/*
 * Wraps the biometric permission layout and exposes its enable and skip buttons as required Button
 * fields. inflate hands the layout root to bind, which looks up btnEnable and then btnSkip and
 * throws a NullPointerException naming the first one absent.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

/**
 * Holds the views of R.layout.fragment_biometric_permission under a ConstraintLayout root.
 */
public final class FragmentBiometricPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnEnable;

  @NonNull
  public final Button btnSkip;

  private FragmentBiometricPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnEnable, @NonNull Button btnSkip) {
    // Fields are set once here; bind is the only caller and passes only views it found, so every
    // field is non-null.
    this.rootView = rootView;
    this.btnEnable = btnEnable;
    this.btnSkip = btnSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBiometricPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBiometricPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attachToParent is true; the addView below does the attaching and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_biometric_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBiometricPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnEnable;
      Button btnEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnEnable == null) {
        break missingId;
      }

      // Reached only after btnEnable was found, so when both buttons are missing the message names
      // btnEnable.
      id = R.id.btnSkip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new FragmentBiometricPermissionBinding((ConstraintLayout) rootView, btnEnable,
          btnSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
