/*
 * Gives typed access to the views of the bottom_sheet_detailed_chart layout. inflate builds the
 * view tree and passes its root to bind. bind looks up each required child by id and stops at the
 * first one it cannot find. When all are found, bind hands them to the private constructor, and
 * the resulting object holds a direct reference to each view, so callers do not repeat lookups.
 * getRoot returns the NestedScrollView the caller shows or attaches; the references never change,
 * so a different tree needs a new bind call.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

/**
 * Only bind creates instances, because the constructor is private, so every public field is
 * non-null once a caller holds a binding.
 */
public final class BottomSheetDetailedChartBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final ImageView iconExplanation1;

  @NonNull
  public final ImageView iconExplanation2;

  @NonNull
  public final ImageView iconExplanation3;

  /**
   * Only the RecyclerView itself is held here; its adapter and layout manager are left for the
   * caller to set.
   */
  @NonNull
  public final RecyclerView recyclerViewData;

  @NonNull
  public final TextView textExplanation1Description;

  @NonNull
  public final TextView textExplanation1Title;

  @NonNull
  public final TextView textExplanation2Description;

  @NonNull
  public final TextView textExplanation2Title;

  @NonNull
  public final TextView textExplanation3Description;

  @NonNull
  public final TextView textExplanation3Title;

  @NonNull
  public final TextView textHeaderAmount;

  @NonNull
  public final TextView textHeaderDate;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Stores the references as given, with no checks of its own, because bind is its only caller and
   * has already rejected every null.
   */
  private BottomSheetDetailedChartBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView btnClose, @NonNull View dragHandle, @NonNull ImageView iconExplanation1,
      @NonNull ImageView iconExplanation2, @NonNull ImageView iconExplanation3,
      @NonNull RecyclerView recyclerViewData, @NonNull TextView textExplanation1Description,
      @NonNull TextView textExplanation1Title, @NonNull TextView textExplanation2Description,
      @NonNull TextView textExplanation2Title, @NonNull TextView textExplanation3Description,
      @NonNull TextView textExplanation3Title, @NonNull TextView textHeaderAmount,
      @NonNull TextView textHeaderDate, @NonNull TextView textSubtitle,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.dragHandle = dragHandle;
    this.iconExplanation1 = iconExplanation1;
    this.iconExplanation2 = iconExplanation2;
    this.iconExplanation3 = iconExplanation3;
    this.recyclerViewData = recyclerViewData;
    this.textExplanation1Description = textExplanation1Description;
    this.textExplanation1Title = textExplanation1Title;
    this.textExplanation2Description = textExplanation2Description;
    this.textExplanation2Title = textExplanation2Title;
    this.textExplanation3Description = textExplanation3Description;
    this.textExplanation3Title = textExplanation3Title;
    this.textHeaderAmount = textHeaderAmount;
    this.textHeaderDate = textHeaderDate;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDetailedChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached;
    // the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDetailedChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root that suit that
    // container, while false stops the inflater from attaching it and leaves that choice to the
    // flag below.
    View root = inflater.inflate(R.layout.bottom_sheet_detailed_chart, parent, false);
    // When attachToParent is true, parent must be non-null, or addView runs on null and throws
    // NullPointerException before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the returned binding refers to the very views now inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static BottomSheetDetailedChartBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step stores its id before the lookup, so a break leaves exactly the failing id; for
    // example, if recycler_view_data is absent, the five earlier lookups succeed, id ends as
    // R.id.recycler_view_data, and the later ids are never checked.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches the views below rootView and returns null when none has the id;
      // a root that is not a ViewGroup yields null for every id.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.icon_explanation_1;
      ImageView iconExplanation1 = ViewBindings.findChildViewById(rootView, id);
      if (iconExplanation1 == null) {
        break missingId;
      }

      id = R.id.icon_explanation_2;
      ImageView iconExplanation2 = ViewBindings.findChildViewById(rootView, id);
      if (iconExplanation2 == null) {
        break missingId;
      }

      id = R.id.icon_explanation_3;
      ImageView iconExplanation3 = ViewBindings.findChildViewById(rootView, id);
      if (iconExplanation3 == null) {
        break missingId;
      }

      id = R.id.recycler_view_data;
      RecyclerView recyclerViewData = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewData == null) {
        break missingId;
      }

      id = R.id.text_explanation_1_description;
      TextView textExplanation1Description = ViewBindings.findChildViewById(rootView, id);
      if (textExplanation1Description == null) {
        break missingId;
      }

      id = R.id.text_explanation_1_title;
      TextView textExplanation1Title = ViewBindings.findChildViewById(rootView, id);
      if (textExplanation1Title == null) {
        break missingId;
      }

      id = R.id.text_explanation_2_description;
      TextView textExplanation2Description = ViewBindings.findChildViewById(rootView, id);
      if (textExplanation2Description == null) {
        break missingId;
      }

      id = R.id.text_explanation_2_title;
      TextView textExplanation2Title = ViewBindings.findChildViewById(rootView, id);
      if (textExplanation2Title == null) {
        break missingId;
      }

      id = R.id.text_explanation_3_description;
      TextView textExplanation3Description = ViewBindings.findChildViewById(rootView, id);
      if (textExplanation3Description == null) {
        break missingId;
      }

      id = R.id.text_explanation_3_title;
      TextView textExplanation3Title = ViewBindings.findChildViewById(rootView, id);
      if (textExplanation3Title == null) {
        break missingId;
      }

      id = R.id.text_header_amount;
      TextView textHeaderAmount = ViewBindings.findChildViewById(rootView, id);
      if (textHeaderAmount == null) {
        break missingId;
      }

      id = R.id.text_header_date;
      TextView textHeaderDate = ViewBindings.findChildViewById(rootView, id);
      if (textHeaderDate == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a NestedScrollView; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new BottomSheetDetailedChartBinding((NestedScrollView) rootView, btnClose, dragHandle,
          iconExplanation1, iconExplanation2, iconExplanation3, recyclerViewData,
          textExplanation1Description, textExplanation1Title, textExplanation2Description,
          textExplanation2Title, textExplanation3Description, textExplanation3Title,
          textHeaderAmount, textHeaderDate, textSubtitle, textTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name of
    // the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never gets a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
