/*
 * Binds the profile layout: a sign-out button, a notifications view, four card views, a scroll
 * container, a progress bar, and eight text views for account, user and version details, all under
 * a ConstraintLayout root. Inflation goes through inflate, which hands the new tree to bind. bind
 * looks up all sixteen child views in a fixed order and returns a binding only when every one is
 * present. Otherwise it throws with the resource name of the first missing view. Fields are public
 * and final, set once by the private constructor, so callers read them directly without null
 * checks.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

/**
 * Holds the views of R.layout.fragment_profile under a ConstraintLayout root, which also anchors
 * the Snackbars.
 */
public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSignOut;

  /**
   * Typed as View rather than Button, like the four card views and contentScrollView below, so the
   * layout may use any view class for them. Only View methods are available without a cast.
   */
  @NonNull
  public final View btnViewNotifications;

  @NonNull
  public final View cardCallUs;

  @NonNull
  public final View cardEmailUs;

  @NonNull
  public final View cardReferFriend;

  @NonNull
  public final View cardRequestCallback;

  @NonNull
  public final View contentScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvCurrentAccount;

  @NonNull
  public final TextView tvMemberSince;

  @NonNull
  public final TextView tvUserAddress;

  @NonNull
  public final TextView tvUserEmail;

  @NonNull
  public final TextView tvUserInitials;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserPhone;

  /**
   * Takes seventeen arguments in the order bind passes them. Many share the TextView or View type,
   * so swapping two would still compile and silently bind the wrong view to a field.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSignOut,
      @NonNull View btnViewNotifications, @NonNull View cardCallUs, @NonNull View cardEmailUs,
      @NonNull View cardReferFriend, @NonNull View cardRequestCallback,
      @NonNull View contentScrollView, @NonNull ProgressBar progressBar,
      @NonNull TextView tvAppVersion, @NonNull TextView tvCurrentAccount,
      @NonNull TextView tvMemberSince, @NonNull TextView tvUserAddress,
      @NonNull TextView tvUserEmail, @NonNull TextView tvUserInitials, @NonNull TextView tvUserName,
      @NonNull TextView tvUserPhone) {
    this.rootView = rootView;
    this.btnSignOut = btnSignOut;
    this.btnViewNotifications = btnViewNotifications;
    this.cardCallUs = cardCallUs;
    this.cardEmailUs = cardEmailUs;
    this.cardReferFriend = cardReferFriend;
    this.cardRequestCallback = cardRequestCallback;
    this.contentScrollView = contentScrollView;
    this.progressBar = progressBar;
    this.tvAppVersion = tvAppVersion;
    this.tvCurrentAccount = tvCurrentAccount;
    this.tvMemberSince = tvMemberSince;
    this.tvUserAddress = tvUserAddress;
    this.tvUserEmail = tvUserEmail;
    this.tvUserInitials = tvUserInitials;
    this.tvUserName = tvUserName;
    this.tvUserPhone = tvUserPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is returned detached, without layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root for bind to search.
    // The optional addView that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Sixteen lookups follow, each setting id first. Any null breaks out with id naming that view,
    // and later views are skipped.
    missingId: {
      id = R.id.btnSignOut;
      // The assignment casts to Button, so btnSignOut must be a Button or subclass. A view of
      // another class with this id throws ClassCastException rather than reaching the null check.
      Button btnSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSignOut == null) {
        break missingId;
      }

      id = R.id.btnViewNotifications;
      View btnViewNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnViewNotifications == null) {
        break missingId;
      }

      id = R.id.cardCallUs;
      View cardCallUs = ViewBindings.findChildViewById(rootView, id);
      if (cardCallUs == null) {
        break missingId;
      }

      id = R.id.cardEmailUs;
      View cardEmailUs = ViewBindings.findChildViewById(rootView, id);
      if (cardEmailUs == null) {
        break missingId;
      }

      id = R.id.cardReferFriend;
      View cardReferFriend = ViewBindings.findChildViewById(rootView, id);
      if (cardReferFriend == null) {
        break missingId;
      }

      id = R.id.cardRequestCallback;
      View cardRequestCallback = ViewBindings.findChildViewById(rootView, id);
      if (cardRequestCallback == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      View contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // progressBar is the one non-text field with a specific type, so the view with this id must
      // be a ProgressBar.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvCurrentAccount;
      TextView tvCurrentAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentAccount == null) {
        break missingId;
      }

      id = R.id.tvMemberSince;
      TextView tvMemberSince = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberSince == null) {
        break missingId;
      }

      id = R.id.tvUserAddress;
      TextView tvUserAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAddress == null) {
        break missingId;
      }

      id = R.id.tvUserEmail;
      TextView tvUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvUserEmail == null) {
        break missingId;
      }

      id = R.id.tvUserInitials;
      TextView tvUserInitials = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInitials == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserPhone;
      TextView tvUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPhone == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. Casting rootView to ConstraintLayout
      // throws ClassCastException if the layout's root is another class.
      return new FragmentProfileBinding((ConstraintLayout) rootView, btnSignOut,
          btnViewNotifications, cardCallUs, cardEmailUs, cardReferFriend, cardRequestCallback,
          contentScrollView, progressBar, tvAppVersion, tvCurrentAccount, tvMemberSince,
          tvUserAddress, tvUserEmail, tvUserInitials, tvUserName, tvUserPhone);
    }
    // Example: if tvUserEmail is missing, the twelve lookups before it succeed, id holds
    // R.id.tvUserEmail, and the message ends in ":id/tvUserEmail". tvUserInitials, tvUserName and
    // tvUserPhone are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
