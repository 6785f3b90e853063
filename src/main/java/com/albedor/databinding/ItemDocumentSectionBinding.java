/*
 * Binds the item_document_section card layout, exposing the section title, the document count
 * text, a section icon and an expand icon under a MaterialCardView root. bind checks the four ids
 * in the order documentCount, expandIcon, sectionIcon, sectionTitle. It throws a
 * NullPointerException with the resource name of the first id not found. Only when all four exist
 * does it cast the root and build the binding.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.albedor.R;

/**
 * Binding for R.layout.item_document_section
 */
public final class ItemDocumentSectionBinding implements ViewBinding {

    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final TextView documentCount;

    @NonNull
    public final ImageView expandIcon;

    @NonNull
    public final ImageView sectionIcon;

    @NonNull
    public final TextView sectionTitle;

    private ItemDocumentSectionBinding(
            @NonNull MaterialCardView rootView,
            @NonNull TextView documentCount,
            @NonNull ImageView expandIcon,
            @NonNull ImageView sectionIcon,
            @NonNull TextView sectionTitle) {
        this.rootView = rootView;
        this.documentCount = documentCount;
        this.expandIcon = expandIcon;
        this.sectionIcon = sectionIcon;
        this.sectionTitle = sectionTitle;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDocumentSectionBinding inflate(@NonNull LayoutInflater inflater) {
        // For callers that attach the root themselves. It behaves the same as passing a null
        // parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDocumentSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params because false is passed. If attachToParent is
        // true, addView runs below and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_document_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDocumentSectionBinding bind(@NonNull View rootView) {
        // Holds the id currently being searched, so each exception names the right resource.
        int id;

        // documentCount
        id = R.id.documentCount;
        TextView documentCount = ViewBindings.findChildViewById(rootView, id);
        if (documentCount == null) {
            // getResourceName turns the numeric id into its package:type/name string for the
            // message.
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // expandIcon
        id = R.id.expandIcon;
        ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
        if (expandIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // sectionIcon
        id = R.id.sectionIcon;
        ImageView sectionIcon = ViewBindings.findChildViewById(rootView, id);
        if (sectionIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // sectionTitle
        id = R.id.sectionTitle;
        TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
        if (sectionTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + 
                    rootView.getResources().getResourceName(id));
        }

        // The root is cast only here, after all four children have been found.
        return new ItemDocumentSectionBinding(
                (MaterialCardView) rootView,
                documentCount,
                expandIcon,
                sectionIcon,
                sectionTitle);
    }
}
