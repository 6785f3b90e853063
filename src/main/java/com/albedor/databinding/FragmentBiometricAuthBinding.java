/*
 * Wraps the biometric authentication layout: a biometric button, four circle views, a
 * NumberKeypadView keypad and three text views, all required. Callers either inflate through one
 * of the inflate overloads or call bind on a root that is already inflated. Both paths end in
 * bind, which checks the ids in field order and builds the instance through the private
 * constructor. Any missing id stops the lookup and raises a NullPointerException carrying that
 * id's resource name.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;
import com.albedor.ui.custom.NumberKeypadView;

/**
 * Holds the views of R.layout.fragment_biometric_auth under a ConstraintLayout root.
 */
public final class FragmentBiometricAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBiometric;

  /**
   * Held as a plain View, so only View methods are available without a cast, and the lookup does
   * not check the concrete class.
   */
  @NonNull
  public final View circle1;

  @NonNull
  public final View circle2;

  @NonNull
  public final View circle3;

  @NonNull
  public final View circle4;

  /**
   * The lookup assigns straight to NumberKeypadView, so a view of another class under R.id.keypad
   * fails with ClassCastException inside bind.
   */
  @NonNull
  public final NumberKeypadView keypad;

  @NonNull
  public final TextView tvCannotLogin;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvWelcome;

  private FragmentBiometricAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBiometric, @NonNull View circle1, @NonNull View circle2,
      @NonNull View circle3, @NonNull View circle4, @NonNull NumberKeypadView keypad,
      @NonNull TextView tvCannotLogin, @NonNull TextView tvError, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.btnBiometric = btnBiometric;
    this.circle1 = circle1;
    this.circle2 = circle2;
    this.circle3 = circle3;
    this.circle4 = circle4;
    this.keypad = keypad;
    this.tvCannotLogin = tvCannotLogin;
    this.tvError = tvError;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBiometricAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: nothing is attached and no parent layout params are applied
    // to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBiometricAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps root pointing at the layout
    // itself, which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_biometric_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBiometricAuthBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnBiometric;
      Button btnBiometric = ViewBindings.findChildViewById(rootView, id);
      if (btnBiometric == null) {
        break missingId;
      }

      // The four circle ids are checked in order from 1 to 4; with circle2 and circle4 both
      // missing, the exception names circle2.
      id = R.id.circle1;
      View circle1 = ViewBindings.findChildViewById(rootView, id);
      if (circle1 == null) {
        break missingId;
      }

      id = R.id.circle2;
      View circle2 = ViewBindings.findChildViewById(rootView, id);
      if (circle2 == null) {
        break missingId;
      }

      id = R.id.circle3;
      View circle3 = ViewBindings.findChildViewById(rootView, id);
      if (circle3 == null) {
        break missingId;
      }

      id = R.id.circle4;
      View circle4 = ViewBindings.findChildViewById(rootView, id);
      if (circle4 == null) {
        break missingId;
      }

      id = R.id.keypad;
      NumberKeypadView keypad = ViewBindings.findChildViewById(rootView, id);
      if (keypad == null) {
        break missingId;
      }

      id = R.id.tvCannotLogin;
      TextView tvCannotLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvCannotLogin == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvWelcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The cast to ConstraintLayout assumes the root type; a root of another class throws
      // ClassCastException here.
      return new FragmentBiometricAuthBinding((ConstraintLayout) rootView, btnBiometric, circle1,
          circle2, circle3, circle4, keypad, tvCannotLogin, tvError, tvWelcome);
    }
    // getResourceName gives the full package:type/entry name, so the message shows the id by name
    // rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
