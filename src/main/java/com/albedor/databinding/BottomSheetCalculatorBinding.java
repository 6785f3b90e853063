/*
 * Gives the calculator sheet's code typed access to its fifteen required child views: two action
 * views, an amount field, three sliders, a frequency toggle group, a line chart and seven text
 * views. inflate builds the view tree and passes its root to bind. bind looks every child up by id
 * and returns a binding only when all fifteen are found, otherwise throwing with the name of the
 * first missing one. The binding only holds references: it sets no values and wires no listeners.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.slider.Slider;

/**
 * Holds the views of R.layout.bottom_sheet_calculator, the income projection calculator, rooted in
 * a NestedScrollView. Every field is required.
 */
public final class BottomSheetCalculatorBinding implements ViewBinding {
  /**
   * getRoot returns this scroll container, and the views inside it are reached only through the
   * fields below.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final View btnViewTable;

  /**
   * contributionInput and contributionSlider are separate views, and nothing here links them.
   * Keeping the typed amount and the slider value in step is left to the code that uses this
   * binding.
   */
  @NonNull
  public final EditText contributionInput;

  @NonNull
  public final Slider contributionSlider;

  /**
   * Held as a MaterialButtonToggleGroup so callers can read the checked button and listen for
   * changes without a cast.
   */
  @NonNull
  public final MaterialButtonToggleGroup frequencyToggle;

  /**
   * A LineChart from the MPAndroidChart library. The binding only holds it, so the caller must
   * supply its data and styling.
   */
  @NonNull
  public final LineChart projectionChart;

  @NonNull
  public final Slider returnRateSlider;

  @NonNull
  public final TextView tvCurrentBalance;

  @NonNull
  public final TextView tvFinalBalance;

  @NonNull
  public final TextView tvMonthlyIncome;

  @NonNull
  public final TextView tvReturnRate;

  @NonNull
  public final TextView tvTotalContributions;

  @NonNull
  public final TextView tvTotalGrowth;

  @NonNull
  public final TextView tvYearsValue;

  @NonNull
  public final Slider yearsSlider;

  /**
   * Private, and bind is its only caller, so an instance exists only after all fifteen lookups
   * have succeeded.
   */
  private BottomSheetCalculatorBinding(@NonNull NestedScrollView rootView, @NonNull View btnClose,
      @NonNull View btnViewTable, @NonNull EditText contributionInput,
      @NonNull Slider contributionSlider, @NonNull MaterialButtonToggleGroup frequencyToggle,
      @NonNull LineChart projectionChart, @NonNull Slider returnRateSlider,
      @NonNull TextView tvCurrentBalance, @NonNull TextView tvFinalBalance,
      @NonNull TextView tvMonthlyIncome, @NonNull TextView tvReturnRate,
      @NonNull TextView tvTotalContributions, @NonNull TextView tvTotalGrowth,
      @NonNull TextView tvYearsValue, @NonNull Slider yearsSlider) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnViewTable = btnViewTable;
    this.contributionInput = contributionInput;
    this.contributionSlider = contributionSlider;
    this.frequencyToggle = frequencyToggle;
    this.projectionChart = projectionChart;
    this.returnRateSlider = returnRateSlider;
    this.tvCurrentBalance = tvCurrentBalance;
    this.tvFinalBalance = tvFinalBalance;
    this.tvMonthlyIncome = tvMonthlyIncome;
    this.tvReturnRate = tvReturnRate;
    this.tvTotalContributions = tvTotalContributions;
    this.tvTotalGrowth = tvTotalGrowth;
    this.tvYearsValue = tvYearsValue;
    this.yearsSlider = yearsSlider;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false, so the returned view is the sheet's root, which
    // bind needs. The parent, if given, only supplies layout params, and attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCalculatorBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in alphabetical order of field name. Because id is set before each
    // lookup, a break leaves id at the first missing view, and nothing after it is looked up.
    missingId: {
      id = R.id.btnClose;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnViewTable;
      View btnViewTable = ViewBindings.findChildViewById(rootView, id);
      if (btnViewTable == null) {
        break missingId;
      }

      id = R.id.contributionInput;
      EditText contributionInput = ViewBindings.findChildViewById(rootView, id);
      if (contributionInput == null) {
        break missingId;
      }

      id = R.id.contributionSlider;
      Slider contributionSlider = ViewBindings.findChildViewById(rootView, id);
      if (contributionSlider == null) {
        break missingId;
      }

      id = R.id.frequencyToggle;
      MaterialButtonToggleGroup frequencyToggle = ViewBindings.findChildViewById(rootView, id);
      if (frequencyToggle == null) {
        break missingId;
      }

      id = R.id.projectionChart;
      // For example, if the chart is missing, the break happens here with id still
      // R.id.projectionChart, and the exception message ends in ":id/projectionChart".
      LineChart projectionChart = ViewBindings.findChildViewById(rootView, id);
      if (projectionChart == null) {
        break missingId;
      }

      id = R.id.returnRateSlider;
      Slider returnRateSlider = ViewBindings.findChildViewById(rootView, id);
      if (returnRateSlider == null) {
        break missingId;
      }

      id = R.id.tvCurrentBalance;
      TextView tvCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBalance == null) {
        break missingId;
      }

      id = R.id.tvFinalBalance;
      TextView tvFinalBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalBalance == null) {
        break missingId;
      }

      id = R.id.tvMonthlyIncome;
      TextView tvMonthlyIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyIncome == null) {
        break missingId;
      }

      id = R.id.tvReturnRate;
      TextView tvReturnRate = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnRate == null) {
        break missingId;
      }

      id = R.id.tvTotalContributions;
      TextView tvTotalContributions = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalContributions == null) {
        break missingId;
      }

      id = R.id.tvTotalGrowth;
      TextView tvTotalGrowth = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalGrowth == null) {
        break missingId;
      }

      id = R.id.tvYearsValue;
      TextView tvYearsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvYearsValue == null) {
        break missingId;
      }

      id = R.id.yearsSlider;
      Slider yearsSlider = ViewBindings.findChildViewById(rootView, id);
      if (yearsSlider == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView. Any other root type throws a
      // ClassCastException here even when all fifteen children were found.
      return new BottomSheetCalculatorBinding((NestedScrollView) rootView, btnClose, btnViewTable,
          contributionInput, contributionSlider, frequencyToggle, projectionChart, returnRateSlider,
          tvCurrentBalance, tvFinalBalance, tvMonthlyIncome, tvReturnRate, tvTotalContributions,
          tvTotalGrowth, tvYearsValue, yearsSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
