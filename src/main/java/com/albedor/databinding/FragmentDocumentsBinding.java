/*
 * Wraps the documents layout so callers get its filter and year chip groups, the list, the
 * swipe-refresh container, a progress bar and the empty-state views as typed fields. inflate
 * passes the inflated root to bind, which finds eight required ids in field order. bind returns an
 * instance only when all eight are present; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.albedor.R;

/**
 * Binding for R.layout.fragment_documents (filter and year chips above the grouped documents list).
 */
public final class FragmentDocumentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View, so bind accepts any view class under this id and callers get only View methods.
   */
  @NonNull
  public final View emptyStateContainer;

  @NonNull
  public final TextView emptyStateText;

  /**
   * filterChipGroup and yearChipGroup share the ChipGroup type and differ only by id, so bind
   * cannot detect the two ids being swapped.
   */
  @NonNull
  public final ChipGroup filterChipGroup;

  @NonNull
  public final View progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ChipGroup yearChipGroup;

  /**
   * Held as a View rather than a scrolling type, so scroll calls need a cast by the caller.
   */
  @NonNull
  public final View yearScrollView;

  private FragmentDocumentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View emptyStateContainer, @NonNull TextView emptyStateText,
      @NonNull ChipGroup filterChipGroup, @NonNull View progressBar,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull ChipGroup yearChipGroup, @NonNull View yearScrollView) {
    this.rootView = rootView;
    this.emptyStateContainer = emptyStateContainer;
    this.emptyStateText = emptyStateText;
    this.filterChipGroup = filterChipGroup;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.yearChipGroup = yearChipGroup;
    this.yearScrollView = yearScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached and carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so root is the layout root that bind casts; when attaching is
    // asked for, addView does it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first check; ids are tried in field order, so with emptyStateContainer and
      // recyclerView both missing the message names emptyStateContainer.
      id = R.id.emptyStateContainer;
      View emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      id = R.id.emptyStateText;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.filterChipGroup;
      ChipGroup filterChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterChipGroup == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Assigned straight to RecyclerView, so a view of another class under this id throws
      // ClassCastException, not the missing-view exception.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.yearChipGroup;
      ChipGroup yearChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (yearChipGroup == null) {
        break missingId;
      }

      id = R.id.yearScrollView;
      View yearScrollView = ViewBindings.findChildViewById(rootView, id);
      if (yearScrollView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new FragmentDocumentsBinding((ConstraintLayout) rootView, emptyStateContainer,
          emptyStateText, filterChipGroup, progressBar, recyclerView, swipeRefresh, yearChipGroup,
          yearScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
