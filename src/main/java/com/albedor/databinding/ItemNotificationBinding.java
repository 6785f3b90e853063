/*
 * Binds the item_notification layout under a MaterialCardView root. It exposes an icon container
 * FrameLayout with its background view and type icon, plus content, date, title and type-badge
 * texts. inflate always finishes in bind, which looks up the seven children in a fixed order
 * inside a labelled block and breaks out at the first one not found. The code after the block
 * reads the id left in place, resolves its resource name and throws a NullPointerException. The
 * root is cast only when every child has been found.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.albedor.R;

public final class ItemNotificationBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    /**
     * Typed as a plain View, so a view of any class carrying this id is accepted.
     */
    @NonNull
    public final View iconBackground;

    @NonNull
    public final FrameLayout iconContainer;

    @NonNull
    public final ImageView iconType;

    @NonNull
    public final TextView textContent;

    @NonNull
    public final TextView textDate;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView textTypeBadge;

    private ItemNotificationBinding(@NonNull MaterialCardView rootView,
            @NonNull View iconBackground, @NonNull FrameLayout iconContainer,
            @NonNull ImageView iconType, @NonNull TextView textContent, @NonNull TextView textDate,
            @NonNull TextView textTitle, @NonNull TextView textTypeBadge) {
        this.rootView = rootView;
        this.iconBackground = iconBackground;
        this.iconContainer = iconContainer;
        this.iconType = iconType;
        this.textContent = textContent;
        this.textDate = textDate;
        this.textTitle = textTitle;
        this.textTypeBadge = textTypeBadge;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate with a null parent and false, which leaves the root without layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false passed, the parent only supplies layout params. The addView below needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNotificationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.iconBackground;
            View iconBackground = ViewBindings.findChildViewById(rootView, id);
            if (iconBackground == null) {
                break missingId;
            }

            id = R.id.iconContainer;
            // Must be a FrameLayout. Another ViewGroup under this id throws ClassCastException
            // rather than the missing-view error.
            FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
            if (iconContainer == null) {
                break missingId;
            }

            id = R.id.iconType;
            ImageView iconType = ViewBindings.findChildViewById(rootView, id);
            if (iconType == null) {
                break missingId;
            }

            id = R.id.textContent;
            TextView textContent = ViewBindings.findChildViewById(rootView, id);
            if (textContent == null) {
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

            // The root cast happens last, so a root of the wrong type fails only after all seven
            // lookups succeeded.
            return new ItemNotificationBinding((MaterialCardView) rootView, iconBackground,
                    iconContainer, iconType, textContent, textDate, textTitle, textTypeBadge);
        }
        // id is whichever id was assigned just before the failed lookup. For example, a missing
        // textDate leaves R.id.textDate here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
