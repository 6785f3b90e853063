/*
 * Binds the item_motivational_card layout: a MaterialCardView root holding a dismiss ImageButton,
 * an icon, and title, message and action texts. bind searches the children in the order
 * btn_dismiss, iv_icon, tv_action_text, tv_message, tv_title. It leaves a labelled block at the
 * first null result, and the shared code after the block throws a NullPointerException naming that
 * id. The root is also exposed as cardContainer, and both fields point to the same view.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.albedor.R;

public final class ItemMotivationalCardBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    /**
     * Typed as ImageButton, so the lookup result is cast to that class. A plain ImageView under
     * this id would throw ClassCastException.
     */
    @NonNull
    public final ImageButton btnDismiss;

    @NonNull
    public final MaterialCardView cardContainer;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvActionText;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTitle;

    private ItemMotivationalCardBinding(@NonNull MaterialCardView rootView,
            @NonNull ImageButton btnDismiss, @NonNull MaterialCardView cardContainer,
            @NonNull ImageView ivIcon, @NonNull TextView tvActionText, @NonNull TextView tvMessage,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnDismiss = btnDismiss;
        this.cardContainer = cardContainer;
        this.ivIcon = ivIcon;
        this.tvActionText = tvActionText;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMotivationalCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMotivationalCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params because false is passed. addView below attaches
        // the card, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_motivational_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMotivationalCardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btn_dismiss;
            ImageButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
            if (btnDismiss == null) {
                break missingId;
            }

            // This cast comes after the btn_dismiss lookup, so a missing dismiss button is
            // reported before a wrong root type is.
            MaterialCardView cardContainer = (MaterialCardView) rootView;

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_action_text;
            TextView tvActionText = ViewBindings.findChildViewById(rootView, id);
            if (tvActionText == null) {
                break missingId;
            }

            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ItemMotivationalCardBinding((MaterialCardView) rootView, btnDismiss,
                    cardContainer, ivIcon, tvActionText, tvMessage, tvTitle);
        }
        // Example: if every view is present except tv_message, id is R.id.tv_message here and
        // tv_title was never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
