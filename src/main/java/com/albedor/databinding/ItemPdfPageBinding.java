/*
 * Binds the item_pdf_page layout: a LinearLayout root holding a page number text and a PhotoView
 * for the page image. bind looks up pageNumber first, then pdfPageImage. It throws a
 * NullPointerException with the resource name of whichever is missing first, and casts the root
 * only after both are found.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.albedor.R;

/**
 * Binding for R.layout.item_pdf_page
 */
public final class ItemPdfPageBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView pageNumber;

    /**
     * Typed as PhotoView, so the lookup fails with ClassCastException if the view under this id is
     * a different ImageView.
     */
    @NonNull
    public final PhotoView pdfPageImage;

    private ItemPdfPageBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView pageNumber,
            @NonNull PhotoView pdfPageImage) {
        this.rootView = rootView;
        this.pageNumber = pageNumber;
        this.pdfPageImage = pdfPageImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because false is passed, the parent only supplies layout params. Attaching happens
        // through addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_pdf_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPdfPageBinding bind(@NonNull View rootView) {
        // Tracks the id being searched so the exception message can name it.
        int id;

        // pageNumber
        id = R.id.pageNumber;
        TextView pageNumber = ViewBindings.findChildViewById(rootView, id);
        if (pageNumber == null) {
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // pdfPageImage
        id = R.id.pdfPageImage;
        PhotoView pdfPageImage = ViewBindings.findChildViewById(rootView, id);
        if (pdfPageImage == null) {
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // Reached only when both lookups returned views. A root that is not a LinearLayout fails
        // at this cast.
        return new ItemPdfPageBinding(
                (LinearLayout) rootView,
                pageNumber,
                pdfPageImage);
    }
}
