/*
 * Holds typed references to the views of the item_balance_card layout so callers don't repeat id
 * lookups. Either inflate overload builds the view tree and passes it to bind. bind looks up the
 * icon and three text views by id, stops at the first one that is absent, and throws with that
 * id's resource name. The root must be a MaterialCardView. It is exposed through getRoot and also
 * as cardContainer, and both refer to the same object. All references are final and set once in
 * the private constructor, so a binding matches the tree it was built from.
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

public final class ItemBalanceCardBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    /**
     * Same object as rootView: bind casts it from the root view instead of finding it by id.
     */
    @NonNull
    public final MaterialCardView cardContainer;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    private ItemBalanceCardBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView cardContainer, @NonNull ImageView ivIcon,
            @NonNull TextView tvAmount, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cardContainer = cardContainer;
        this.ivIcon = ivIcon;
        this.tvAmount = tvAmount;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBalanceCardBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container, so the caller
        // must supply them when adding it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBalanceCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater take layout params from the parent without
        // attaching the view. Attaching happens separately below, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_balance_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBalanceCardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The cast runs before any child lookup, so a root of another type fails with
            // ClassCastException before a missing child can be reported.
            MaterialCardView cardContainer = (MaterialCardView) rootView;

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_amount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ItemBalanceCardBinding((MaterialCardView) rootView, cardContainer, ivIcon,
                    tvAmount, tvSubtitle, tvTitle);
        }
        // Reached only through a break. id then holds the last id assigned, which is the one whose
        // lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
