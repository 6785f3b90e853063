/*
 * Exposes the notification detail layout as typed fields: a toolbar, type icon and badge, title
 * and date text, an image, a WebView for the body and an action view, all under a LinearLayout
 * root. Inflation goes through inflate, which always hands the created tree to bind. bind can also
 * be called alone on a tree inflated elsewhere. The binding keeps only final references, set once
 * in the private constructor and never changed afterwards.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

/**
 * Binding for R.layout.fragment_notification_detail (toolbar above one notification's content).
 */
public final class FragmentNotificationDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnAction;

  @NonNull
  public final ImageView iconType;

  @NonNull
  public final ImageView imageContent;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textTypeBadge;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webViewContent;

  private FragmentNotificationDetailBinding(@NonNull LinearLayout rootView, @NonNull View btnAction,
      @NonNull ImageView iconType, @NonNull ImageView imageContent, @NonNull TextView textDate,
      @NonNull TextView textTitle, @NonNull TextView textTypeBadge, @NonNull Toolbar toolbar,
      @NonNull WebView webViewContent) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.iconType = iconType;
    this.imageContent = imageContent;
    this.textDate = textDate;
    this.textTitle = textTitle;
    this.textTypeBadge = textTypeBadge;
    this.toolbar = toolbar;
    this.webViewContent = webViewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view comes back detached and without parent-generated layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot must stay false in this call. With true, LayoutInflater returns the parent
    // rather than the layout's root, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_notification_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, from btnAction through webViewContent, and the first null
    // leaves the block.
    missingId: {
      id = R.id.btnAction;
      View btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.iconType;
      ImageView iconType = ViewBindings.findChildViewById(rootView, id);
      if (iconType == null) {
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

      id = R.id.textTypeBadge;
      TextView textTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (textTypeBadge == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webViewContent;
      // The WebView is required like every other view. A layout without it makes bind throw rather
      // than return a binding with a null webViewContent.
      WebView webViewContent = ViewBindings.findChildViewById(rootView, id);
      if (webViewContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, the type getRoot returns. A layout whose root is another
      // class fails here with ClassCastException.
      return new FragmentNotificationDetailBinding((LinearLayout) rootView, btnAction, iconType,
          imageContent, textDate, textTitle, textTypeBadge, toolbar, webViewContent);
    }
    // Example: if the layout lacks imageContent, id still holds R.id.imageContent when the block
    // ends. The exception names that entry, and textDate and the views after it are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
