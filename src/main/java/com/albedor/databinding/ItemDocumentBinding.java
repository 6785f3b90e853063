/*
 * Binds the item_document card layout. Under a MaterialCardView root it holds the document icon
 * over its background view, the name, size and year texts, a download icon, a metadata
 * LinearLayout, a PDF icon and a separator text. inflate creates the tree and passes it to bind.
 * bind looks up the nine children one at a time in a fixed order and throws a NullPointerException
 * with the resource name of the first absent id. Each check throws in place, so no lookup after a
 * failure runs. The resulting binding holds final references tied to that one inflated tree.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.albedor.R;

/**
 * Binding for R.layout.item_document
 */
public final class ItemDocumentBinding implements ViewBinding {

    /**
     * Returned by getRoot. It is the view passed to bind, cast to MaterialCardView with no type
     * check.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView documentIcon;

    /**
     * Typed as a plain View, so the view carrying this id may be of any class.
     */
    @NonNull
    public final View documentIconBackground;

    @NonNull
    public final TextView documentName;

    @NonNull
    public final TextView documentSize;

    @NonNull
    public final TextView documentYear;

    @NonNull
    public final ImageView downloadIcon;

    @NonNull
    public final LinearLayout metadataContainer;

    @NonNull
    public final ImageView pdfIcon;

    @NonNull
    public final TextView separator;

    private ItemDocumentBinding(
            @NonNull MaterialCardView rootView,
            @NonNull ImageView documentIcon,
            @NonNull View documentIconBackground,
            @NonNull TextView documentName,
            @NonNull TextView documentSize,
            @NonNull TextView documentYear,
            @NonNull ImageView downloadIcon,
            @NonNull LinearLayout metadataContainer,
            @NonNull ImageView pdfIcon,
            @NonNull TextView separator) {
        this.rootView = rootView;
        this.documentIcon = documentIcon;
        this.documentIconBackground = documentIconBackground;
        this.documentName = documentName;
        this.documentSize = documentSize;
        this.documentYear = documentYear;
        this.downloadIcon = downloadIcon;
        this.metadataContainer = metadataContainer;
        this.pdfIcon = pdfIcon;
        this.separator = separator;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container, so the caller
        // must set them when adding it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params because false is passed. Attaching is done by
        // the addView call below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_document, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDocumentBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup so the error message names the id just searched.
        int id;

        // documentIcon
        id = R.id.documentIcon;
        // findChildViewById searches the views under rootView for this id. A null result means no
        // such view exists under the root, and binding stops here.
        ImageView documentIcon = ViewBindings.findChildViewById(rootView, id);
        if (documentIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // documentIconBackground
        id = R.id.documentIconBackground;
        View documentIconBackground = ViewBindings.findChildViewById(rootView, id);
        if (documentIconBackground == null) {
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // documentName
        id = R.id.documentName;
        TextView documentName = ViewBindings.findChildViewById(rootView, id);
        if (documentName == null) {
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // documentSize
        id = R.id.documentSize;
        TextView documentSize = ViewBindings.findChildViewById(rootView, id);
        if (documentSize == null) {
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // documentYear
        id = R.id.documentYear;
        TextView documentYear = ViewBindings.findChildViewById(rootView, id);
        if (documentYear == null) {
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // downloadIcon
        id = R.id.downloadIcon;
        ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
        if (downloadIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // metadataContainer
        id = R.id.metadataContainer;
        // The lookup result is assigned to the declared type with a cast. A view of another class
        // under this id therefore fails with ClassCastException, not with the missing-view error.
        LinearLayout metadataContainer = ViewBindings.findChildViewById(rootView, id);
        if (metadataContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // pdfIcon
        id = R.id.pdfIcon;
        ImageView pdfIcon = ViewBindings.findChildViewById(rootView, id);
        if (pdfIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // separator
        id = R.id.separator;
        TextView separator = ViewBindings.findChildViewById(rootView, id);
        if (separator == null) {
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // Reached only when all nine lookups succeeded. The root cast comes last, so a root that
        // is not a card fails only after every child was found.
        return new ItemDocumentBinding(
                (MaterialCardView) rootView,
                documentIcon,
                documentIconBackground,
                documentName,
                documentSize,
                documentYear,
                downloadIcon,
                metadataContainer,
                pdfIcon,
                separator);
    }
}
