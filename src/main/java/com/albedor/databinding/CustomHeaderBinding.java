/*
 * Gives typed access to the views of the custom_header layout. inflate builds the tree and calls
 * bind. bind looks up three required children by id and uses the root itself as the header
 * container. Callers fill the title, logo and action container through the fields and attach
 * getRoot, a LinearLayout.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

public final class CustomHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout headerActionContainer;

  /**
   * Refers to the same LinearLayout object as rootView, so changes through either one affect the
   * same view.
   */
  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final TextView headerTitle;

  private CustomHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout headerActionContainer, @NonNull LinearLayout headerContainer,
      @NonNull ImageView headerLogo, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerActionContainer = headerActionContainer;
    this.headerContainer = headerContainer;
    this.headerLogo = headerLogo;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params for the root, while false leaves attaching to the flag
    // below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.custom_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Setting id first lets a failed lookup report this exact view in the exception.
      id = R.id.header_action_container;
      FrameLayout headerActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerActionContainer == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than looked up, so it can never be reported missing;
      // a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout headerContainer = (LinearLayout) rootView;

      id = R.id.header_logo;
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as headerContainer.
      return new CustomHeaderBinding((LinearLayout) rootView, headerActionContainer,
          headerContainer, headerLogo, headerTitle);
    }
    // Reached only through a break, with id set to whichever of the three lookups found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
