/*
 * Wraps the item_chart_data_row layout, whose root is a LinearLayout, and exposes a divider view
 * plus the amount and date text views. Inflation always ends in bind. bind checks the ids in the
 * order divider, text_amount, text_date and throws a NullPointerException naming the first id not
 * found under the root.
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

import com.albedor.R;

public final class ItemChartDataRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView textAmount;

    @NonNull
    public final TextView textDate;

    private ItemChartDataRowBinding(@NonNull LinearLayout rootView, @NonNull View divider,
            @NonNull TextView textAmount, @NonNull TextView textDate) {
        this.rootView = rootView;
        this.divider = divider;
        this.textAmount = textAmount;
        this.textDate = textDate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChartDataRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChartDataRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. When attachToParent is true, addView
        // attaches the row, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_chart_data_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChartDataRowBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.divider;
            // Typed as a plain View, so a view of any class with this id satisfies the lookup.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.text_amount;
            TextView textAmount = ViewBindings.findChildViewById(rootView, id);
            if (textAmount == null) {
                break missingId;
            }

            id = R.id.text_date;
            TextView textDate = ViewBindings.findChildViewById(rootView, id);
            if (textDate == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a wrong root type surfaces as
            // ClassCastException rather than as the missing-view error.
            return new ItemChartDataRowBinding((LinearLayout) rootView, divider, textAmount,
                    textDate);
        }
        // Reached only through a break. id holds the id whose lookup returned null, for example
        // R.id.text_amount when the divider exists but the amount text does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
