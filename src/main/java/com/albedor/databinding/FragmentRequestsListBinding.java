/*
 * Turns an inflated layout tree into an object whose final fields point at six required child
 * views and the ConstraintLayout root. Callers either inflate, which creates the tree from
 * R.layout.fragment_requests_list and can add it to a parent, or call bind on a tree they already
 * have. Both paths end in bind. bind looks up each id in a fixed order and calls the private
 * constructor only once all six are found, so a built instance never holds a null view. The class
 * has no static fields, and instances share no state.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

/**
 * Holds the views of R.layout.fragment_requests_list (withdrawal requests list with empty state)
 * under a ConstraintLayout root. Every field is required.
 */
public final class FragmentRequestsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View btnAddRequest;

  @NonNull
  public final View btnMakeWithdrawalRequest;

  @NonNull
  public final View emptyStateContainer;

  @NonNull
  public final View progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Only bind calls this, after every lookup has succeeded, so each stored view has already passed
   * a null check.
   */
  private FragmentRequestsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnAddRequest, @NonNull View btnMakeWithdrawalRequest,
      @NonNull View emptyStateContainer, @NonNull View progressBar,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.btnAddRequest = btnAddRequest;
    this.btnMakeWithdrawalRequest = btnMakeWithdrawalRequest;
    this.emptyStateContainer = emptyStateContainer;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build layout params from. The root's
    // layout_ attributes therefore get no parent layout params, and the view comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching is done
    // separately below, so attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_requests_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAddRequest;
      View btnAddRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnAddRequest == null) {
        break missingId;
      }

      id = R.id.btnMakeWithdrawalRequest;
      View btnMakeWithdrawalRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnMakeWithdrawalRequest == null) {
        break missingId;
      }

      id = R.id.emptyStateContainer;
      View emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // findChildViewById is generic, so its result is cast to RecyclerView on assignment. A view
      // with this id but another class throws ClassCastException here rather than breaking out.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root cast happens only after all lookups pass. A root that is not a ConstraintLayout
      // throws ClassCastException even when every child exists.
      return new FragmentRequestsListBinding((ConstraintLayout) rootView, btnAddRequest,
          btnMakeWithdrawalRequest, emptyStateContainer, progressBar, recyclerView, swipeRefresh);
    }
    // id still holds the id of the lookup that failed. For example, if btnAddRequest and
    // btnMakeWithdrawalRequest are found but emptyStateContainer is not, the message carries the
    // resource name of emptyStateContainer in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
