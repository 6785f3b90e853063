/*
 * Binds the referral form layout: first name, last name, email and phone inputs, the
 * TextInputLayout wrappers for first name and email, a contact error text, a close image, a submit
 * button and a progress bar, all under a NestedScrollView root. A binding is created by inflate
 * followed by bind, or by bind alone on an existing tree. bind checks all ten ids in order and
 * throws on the first missing one, so a returned binding has every field set. Only two of the four
 * inputs have a TextInputLayout field; the last name and phone inputs are exposed as EditText
 * alone.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.albedor.R;

/**
 * Holds the views of R.layout.fragment_referral under a NestedScrollView root, so the form scrolls
 * inside its bottom sheet.
 */
public final class FragmentReferralBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as ImageView, so the layout must declare this id on an ImageView or subclass. Any other
   * class fails the implied cast inside bind.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etEmailAddress;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout tilEmailAddress;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextView tvContactError;

  /**
   * Private; bind supplies the arguments only after finding each view, in the same order as these
   * parameters.
   */
  private FragmentReferralBinding(@NonNull NestedScrollView rootView, @NonNull ImageView btnClose,
      @NonNull Button btnSubmit, @NonNull EditText etEmailAddress, @NonNull EditText etFirstName,
      @NonNull EditText etLastName, @NonNull EditText etPhoneNumber,
      @NonNull ProgressBar progressBar, @NonNull TextInputLayout tilEmailAddress,
      @NonNull TextInputLayout tilFirstName, @NonNull TextView tvContactError) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.etEmailAddress = etEmailAddress;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPhoneNumber = etPhoneNumber;
    this.progressBar = progressBar;
    this.tilEmailAddress = tilEmailAddress;
    this.tilFirstName = tilFirstName;
    this.tvContactError = tvContactError;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferralBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller adds the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root rather than the parent. Pass a
    // non-null parent whenever attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferralBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Ten lookups follow. On any null, the block is left with id set to that view, and nothing
    // after it is searched.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etEmailAddress;
      EditText etEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (etEmailAddress == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      EditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      EditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tilEmailAddress;
      // Assigning to TextInputLayout casts the found view. A view with this id of a different
      // class throws ClassCastException instead of being reported as missing.
      TextInputLayout tilEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilEmailAddress == null) {
        break missingId;
      }

      id = R.id.tilFirstName;
      TextInputLayout tilFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tilFirstName == null) {
        break missingId;
      }

      id = R.id.tvContactError;
      TextView tvContactError = ViewBindings.findChildViewById(rootView, id);
      if (tvContactError == null) {
        break missingId;
      }

      // Every view was found. The cast fails with ClassCastException only if the layout's root is
      // not a NestedScrollView.
      return new FragmentReferralBinding((NestedScrollView) rootView, btnClose, btnSubmit,
          etEmailAddress, etFirstName, etLastName, etPhoneNumber, progressBar, tilEmailAddress,
          tilFirstName, tvContactError);
    }
    // Example: if tilFirstName is missing, the eight earlier lookups succeed, and the message ends
    // in ":id/tilFirstName". tvContactError is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
