/*
 * Gives typed access to the views of the bottom_sheet_notification_detail layout. inflate creates
 * the tree and calls bind. bind finds each required child in a fixed order and fails on the first
 * absent one. When all are found, the views are handed to the private constructor. Callers then
 * work with the fields directly and attach or show getRoot, a LinearLayout; the references stay
 * fixed for the life of the object.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.albedor.R;

/**
 * Instances come only from bind, so every public field is non-null once constructed.
 */
public final class BottomSheetNotificationDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final View iconBackgroundDetail;

  @NonNull
  public final ImageView iconType;

  /**
   * The card and the image inside it are held as separate references, so callers can act on the
   * container or on the image itself.
   */
  @NonNull
  public final MaterialCardView imageCard;

  @NonNull
  public final ImageView imageContent;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textToolbarTitle;

  @NonNull
  public final TextView textTypeBadge;

  /**
   * Only the WebView reference is held; its settings and the content it loads are left to the
   * caller.
   */
  @NonNull
  public final WebView webViewContent;

  /**
   * Assigns the references without checking them, relying on bind to have rejected every null
   * first.
   */
  private BottomSheetNotificationDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAction, @NonNull ImageView btnClose, @NonNull View dragHandle,
      @NonNull View iconBackgroundDetail, @NonNull ImageView iconType,
      @NonNull MaterialCardView imageCard, @NonNull ImageView imageContent,
      @NonNull TextView textDate, @NonNull TextView textTitle, @NonNull TextView textToolbarTitle,
      @NonNull TextView textTypeBadge, @NonNull WebView webViewContent) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnClose = btnClose;
    this.dragHandle = dragHandle;
    this.iconBackgroundDetail = iconBackgroundDetail;
    this.iconType = iconType;
    this.imageCard = imageCard;
    this.imageContent = imageContent;
    this.textDate = textDate;
    this.textTitle = textTitle;
    this.textToolbarTitle = textToolbarTitle;
    this.textTypeBadge = textTypeBadge;
    this.webViewContent = webViewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetNotificationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetNotificationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root for that container without
    // attaching it; attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.bottom_sheet_notification_detail, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException before any lookup
    // happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNotificationDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Setting id before each lookup means a break carries the failing id; for instance, a layout
    // without imageCard passes btnAction through iconType, stops with id equal to R.id.imageCard,
    // and skips the remaining six lookups.
    missingId: {
      id = R.id.btnAction;
      // The lookup searches the views below rootView, not rootView itself, and yields null when no
      // view has the id.
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.iconBackgroundDetail;
      View iconBackgroundDetail = ViewBindings.findChildViewById(rootView, id);
      if (iconBackgroundDetail == null) {
        break missingId;
      }

      id = R.id.iconType;
      ImageView iconType = ViewBindings.findChildViewById(rootView, id);
      if (iconType == null) {
        break missingId;
      }

      id = R.id.imageCard;
      MaterialCardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.imageContent;
      ImageView imageContent = ViewBindings.findChildViewById(rootView, id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textToolbarTitle;
      TextView textToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (textToolbarTitle == null) {
        break missingId;
      }

      id = R.id.textTypeBadge;
      TextView textTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (textTypeBadge == null) {
        break missingId;
      }

      id = R.id.webViewContent;
      WebView webViewContent = ViewBindings.findChildViewById(rootView, id);
      if (webViewContent == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type throws
      // ClassCastException only after every lookup succeeded.
      return new BottomSheetNotificationDetailBinding((LinearLayout) rootView, btnAction, btnClose,
          dragHandle, iconBackgroundDetail, iconType, imageCard, imageContent, textDate, textTitle,
          textToolbarTitle, textTypeBadge, webViewContent);
    }
    // Only a break reaches here; the resource name makes the message readable, in the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
