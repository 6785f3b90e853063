/*
 * Gives the PDF preview dialog's code typed access to its title, page list, progress bar, error
 * container and four action views. inflate creates the view tree and passes the root to bind. bind
 * looks up the eight children in a fixed order and returns a binding only when all are present,
 * otherwise throwing with the name of the first missing id.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;

/**
 * Binding for R.layout.dialog_pdf_preview (title and actions above the rendered PDF pages).
 */
public final class DialogPdfPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final View btnDownload;

  @NonNull
  public final View btnRetry;

  @NonNull
  public final View btnShare;

  /**
   * Held as a plain View, and no field here reaches the views inside it, so callers mostly toggle
   * its visibility.
   */
  @NonNull
  public final View errorContainer;

  /**
   * The binding sets neither a layout manager nor an adapter, so the caller must provide both
   * before any page can appear.
   */
  @NonNull
  public final RecyclerView pdfRecyclerView;

  @NonNull
  public final View progressBar;

  @NonNull
  public final TextView tvDocumentTitle;

  private DialogPdfPreviewBinding(@NonNull LinearLayout rootView, @NonNull View btnClose,
      @NonNull View btnDownload, @NonNull View btnRetry, @NonNull View btnShare,
      @NonNull View errorContainer, @NonNull RecyclerView pdfRecyclerView,
      @NonNull View progressBar, @NonNull TextView tvDocumentTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDownload = btnDownload;
    this.btnRetry = btnRetry;
    this.btnShare = btnShare;
    this.errorContainer = errorContainer;
    this.pdfRecyclerView = pdfRecyclerView;
    this.progressBar = progressBar;
    this.tvDocumentTitle = tvDocumentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPdfPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPdfPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the dialog's root and not the parent.
    // The root is added by hand only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pdf_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPdfPreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves the id of the first missing view, and
    // the views after it are not checked.
    missingId: {
      id = R.id.btnClose;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      View btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      View btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnShare;
      View btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      View errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.pdfRecyclerView;
      RecyclerView pdfRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pdfRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvDocumentTitle;
      TextView tvDocumentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentTitle == null) {
        break missingId;
      }

      return new DialogPdfPreviewBinding((LinearLayout) rootView, btnClose, btnDownload, btnRetry,
          btnShare, errorContainer, pdfRecyclerView, progressBar, tvDocumentTitle);
    }
    // The message holds the full resource name, so a missing retry view gives a message ending in
    // ":id/btnRetry". Only the first missing id is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
