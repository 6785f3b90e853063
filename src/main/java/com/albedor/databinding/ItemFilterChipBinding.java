/*
 * Wraps the item_filter_chip layout, whose root is itself a Chip with no child views to look up.
 * bind therefore only null-checks and casts the root.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.albedor.R;

/**
 * Binding for R.layout.item_filter_chip
 */
public final class ItemFilterChipBinding implements ViewBinding {

    @NonNull
    private final Chip rootView;

    private ItemFilterChipBinding(@NonNull Chip rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Chip getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFilterChipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFilterChipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. With attachToParent true, parent must be
        // non-null for the addView call.
        View root = inflater.inflate(R.layout.item_filter_chip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFilterChipBinding bind(@NonNull View rootView) {
        // This explicit check throws a NullPointerException with the message rootView when the
        // input is null. A non-null root that is not a Chip fails with ClassCastException at the
        // cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ItemFilterChipBinding((Chip) rootView);
    }
}
