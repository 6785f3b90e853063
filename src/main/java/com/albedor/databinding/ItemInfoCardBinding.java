/*
 * Binds the item_info_card layout: a MaterialCardView root holding an icon, a title and a value
 * text. Both inflate overloads end in bind. bind checks iv_icon, tv_title and tv_value in that
 * order inside a labelled block, and the first failed lookup breaks out with id still set. The
 * code after the block turns that id into a resource name for the NullPointerException.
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

public final class ItemInfoCardBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    /**
     * The same instance as the private root, cast from the view passed to bind.
     */
    @NonNull
    public final MaterialCardView cardContainer;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvValue;

    private ItemInfoCardBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView cardContainer, @NonNull ImageView ivIcon,
            @NonNull TextView tvTitle, @NonNull TextView tvValue) {
        this.rootView = rootView;
        this.cardContainer = cardContainer;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.tvValue = tvValue;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInfoCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInfoCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because false is passed, the parent only provides layout params. Attaching happens
        // through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_info_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInfoCardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a MaterialCardView throws
            // ClassCastException before any missing child is reported.
            MaterialCardView cardContainer = (MaterialCardView) rootView;

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_value;
            TextView tvValue = ViewBindings.findChildViewById(rootView, id);
            if (tvValue == null) {
                break missingId;
            }

            return new ItemInfoCardBinding((MaterialCardView) rootView, cardContainer, ivIcon,
                    tvTitle, tvValue);
        }
        // Runs only after a break. For example, if tv_title is absent, id equals R.id.tv_title
        // here and tv_value is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
