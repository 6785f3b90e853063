/*
 * Wraps the forgot-password layout so callers reach its email field, send and back buttons,
 * progress bar, and the error and success cards with their message text views through typed
 * fields. inflate gives the inflated root to bind, which looks up each of eight ids in turn. bind
 * throws a NullPointerException naming the first missing id, and otherwise passes all the views to
 * the private constructor.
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
 * Holds the views of R.layout.fragment_forgot_password under a ConstraintLayout root.
 */
public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBackToSignIn;

  @NonNull
  public final Button btnSendReset;

  /**
   * cardError and cardSuccess are plain View, so bind accepts any view class under their ids and
   * callers get only View methods such as visibility.
   */
  @NonNull
  public final View cardError;

  @NonNull
  public final View cardSuccess;

  /**
   * Typed EditText, so callers can read the entered text without a cast; bind requires this class
   * or a subclass under R.id.etEmail.
   */
  @NonNull
  public final EditText etEmail;

  /**
   * Typed ProgressBar, so a view of another class under R.id.progressBar throws ClassCastException
   * in bind.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvSuccessMessage;

  private FragmentForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBackToSignIn, @NonNull Button btnSendReset, @NonNull View cardError,
      @NonNull View cardSuccess, @NonNull EditText etEmail, @NonNull ProgressBar progressBar,
      @NonNull TextView tvErrorMessage, @NonNull TextView tvSuccessMessage) {
    this.rootView = rootView;
    this.btnBackToSignIn = btnBackToSignIn;
    this.btnSendReset = btnSendReset;
    this.cardError = cardError;
    this.cardSuccess = cardSuccess;
    this.etEmail = etEmail;
    this.progressBar = progressBar;
    this.tvErrorMessage = tvErrorMessage;
    this.tvSuccessMessage = tvSuccessMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout itself; addView attaches it afterwards and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnBackToSignIn;
      Button btnBackToSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToSignIn == null) {
        break missingId;
      }

      id = R.id.btnSendReset;
      Button btnSendReset = ViewBindings.findChildViewById(rootView, id);
      if (btnSendReset == null) {
        break missingId;
      }

      id = R.id.cardError;
      View cardError = ViewBindings.findChildViewById(rootView, id);
      if (cardError == null) {
        break missingId;
      }

      id = R.id.cardSuccess;
      View cardSuccess = ViewBindings.findChildViewById(rootView, id);
      if (cardSuccess == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The two message views come last, so a missing tvErrorMessage is reported only after every
      // view above it has been found.
      id = R.id.tvErrorMessage;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tvSuccessMessage;
      TextView tvSuccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessMessage == null) {
        break missingId;
      }

      // Reached only with all eight views found; the cast requires a ConstraintLayout root and
      // throws ClassCastException otherwise.
      return new FragmentForgotPasswordBinding((ConstraintLayout) rootView, btnBackToSignIn,
          btnSendReset, cardError, cardSuccess, etEmail, progressBar, tvErrorMessage,
          tvSuccessMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
