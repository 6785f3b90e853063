/*
 * Wraps the dashboard layout and exposes its parts as typed final fields. These are seven
 * BalanceCardView cards, an InfoCardView, two chart previews, three MotivationalCardView cards,
 * the account selector, the add-funds button, a progress bar, the scroll view and the
 * swipe-refresh container. Both inflate overloads inflate the layout and pass its root to bind,
 * and bind can also be called on a root inflated elsewhere. bind looks up twenty ids in field
 * order, stops at the first missing one and throws a NullPointerException naming it, so a returned
 * binding never holds a null field.
 */
package com.albedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albedor.R;
import com.albedor.ui.dashboard.BalanceCardView;
import com.albedor.ui.dashboard.InfoCardView;
import com.albedor.ui.dashboard.MotivationalCardView;
import com.albedor.ui.dashboard.SimpleBarChartView;
import com.albedor.ui.dashboard.SimpleLineChartView;

/**
 * Holds the views of R.layout.fragment_dashboard, the dashboard tab, under a FrameLayout root.
 * Every field is required.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Returned by getRoot as a FrameLayout, the type bind casts the root to.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * One of seven BalanceCardView fields; bind tells them apart only by id, not by class.
   */
  @NonNull
  public final BalanceCardView balanceCard;

  @NonNull
  public final SimpleLineChartView balanceChartPreview;

  /**
   * Typed as TextView, so the lookup requires a TextView or subclass under
   * R.id.btn_account_selector.
   */
  @NonNull
  public final TextView btnAccountSelector;

  /**
   * Plain View: bind accepts any view class under R.id.btn_add_funds, and callers get only View
   * methods such as click listeners and visibility.
   */
  @NonNull
  public final View btnAddFunds;

  @NonNull
  public final View cardBalanceChart;

  @NonNull
  public final View cardDistributionsChart;

  @NonNull
  public final SimpleBarChartView distributionChartPreview;

  @NonNull
  public final BalanceCardView lastContributionCard;

  @NonNull
  public final BalanceCardView lastDistributionCard;

  @NonNull
  public final BalanceCardView lastWithdrawalCard;

  @NonNull
  public final BalanceCardView lastYearCard;

  @NonNull
  public final InfoCardView memberSinceCard;

  @NonNull
  public final MotivationalCardView nudgeBoostIncome;

  @NonNull
  public final MotivationalCardView nudgeProjection;

  @NonNull
  public final MotivationalCardView nudgeReferFriend;

  /**
   * Also a plain View, so any indicator class passes bind, and progress-specific calls need a cast
   * by the caller.
   */
  @NonNull
  public final View progressBar;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Typed SwipeRefreshLayout, so refresh listeners and the refreshing state can be set without a
   * cast.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final BalanceCardView totalDistributionsCard;

  @NonNull
  public final BalanceCardView ytdDistributionsCard;

  /**
   * Takes the root plus twenty views in the order bind finds them; private, so bind is the only
   * way to build the binding.
   */
  private FragmentDashboardBinding(@NonNull FrameLayout rootView,
      @NonNull BalanceCardView balanceCard, @NonNull SimpleLineChartView balanceChartPreview,
      @NonNull TextView btnAccountSelector, @NonNull View btnAddFunds,
      @NonNull View cardBalanceChart, @NonNull View cardDistributionsChart,
      @NonNull SimpleBarChartView distributionChartPreview,
      @NonNull BalanceCardView lastContributionCard, @NonNull BalanceCardView lastDistributionCard,
      @NonNull BalanceCardView lastWithdrawalCard, @NonNull BalanceCardView lastYearCard,
      @NonNull InfoCardView memberSinceCard, @NonNull MotivationalCardView nudgeBoostIncome,
      @NonNull MotivationalCardView nudgeProjection, @NonNull MotivationalCardView nudgeReferFriend,
      @NonNull View progressBar, @NonNull NestedScrollView scrollView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull BalanceCardView totalDistributionsCard,
      @NonNull BalanceCardView ytdDistributionsCard) {
    this.rootView = rootView;
    this.balanceCard = balanceCard;
    this.balanceChartPreview = balanceChartPreview;
    this.btnAccountSelector = btnAccountSelector;
    this.btnAddFunds = btnAddFunds;
    this.cardBalanceChart = cardBalanceChart;
    this.cardDistributionsChart = cardDistributionsChart;
    this.distributionChartPreview = distributionChartPreview;
    this.lastContributionCard = lastContributionCard;
    this.lastDistributionCard = lastDistributionCard;
    this.lastWithdrawalCard = lastWithdrawalCard;
    this.lastYearCard = lastYearCard;
    this.memberSinceCard = memberSinceCard;
    this.nudgeBoostIncome = nudgeBoostIncome;
    this.nudgeProjection = nudgeProjection;
    this.nudgeReferFriend = nudgeReferFriend;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.swipeRefresh = swipeRefresh;
    this.totalDistributionsCard = totalDistributionsCard;
    this.ytdDistributionsCard = ytdDistributionsCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without a parent's layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned View is the layout root itself; parent only lends
    // layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids here are snake_case resource names and fields are camelCase; R.id.balance_card fills
      // balanceCard, and R.id.ytd_distributions_card fills ytdDistributionsCard.
      id = R.id.balance_card;
      BalanceCardView balanceCard = ViewBindings.findChildViewById(rootView, id);
      if (balanceCard == null) {
        break missingId;
      }

      id = R.id.balance_chart_preview;
      // The lookup result is assigned to SimpleLineChartView, so a view of another class under
      // this id throws ClassCastException rather than breaking out of the block.
      SimpleLineChartView balanceChartPreview = ViewBindings.findChildViewById(rootView, id);
      if (balanceChartPreview == null) {
        break missingId;
      }

      id = R.id.btn_account_selector;
      TextView btnAccountSelector = ViewBindings.findChildViewById(rootView, id);
      if (btnAccountSelector == null) {
        break missingId;
      }

      id = R.id.btn_add_funds;
      View btnAddFunds = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFunds == null) {
        break missingId;
      }

      id = R.id.card_balance_chart;
      View cardBalanceChart = ViewBindings.findChildViewById(rootView, id);
      if (cardBalanceChart == null) {
        break missingId;
      }

      id = R.id.card_distributions_chart;
      View cardDistributionsChart = ViewBindings.findChildViewById(rootView, id);
      if (cardDistributionsChart == null) {
        break missingId;
      }

      id = R.id.distribution_chart_preview;
      SimpleBarChartView distributionChartPreview = ViewBindings.findChildViewById(rootView, id);
      if (distributionChartPreview == null) {
        break missingId;
      }

      id = R.id.last_contribution_card;
      BalanceCardView lastContributionCard = ViewBindings.findChildViewById(rootView, id);
      if (lastContributionCard == null) {
        break missingId;
      }

      id = R.id.last_distribution_card;
      BalanceCardView lastDistributionCard = ViewBindings.findChildViewById(rootView, id);
      if (lastDistributionCard == null) {
        break missingId;
      }

      id = R.id.last_withdrawal_card;
      BalanceCardView lastWithdrawalCard = ViewBindings.findChildViewById(rootView, id);
      if (lastWithdrawalCard == null) {
        break missingId;
      }

      id = R.id.last_year_card;
      BalanceCardView lastYearCard = ViewBindings.findChildViewById(rootView, id);
      if (lastYearCard == null) {
        break missingId;
      }

      // memberSinceCard is the only InfoCardView; its lookup is typed the same way as the cards
      // before it.
      id = R.id.member_since_card;
      InfoCardView memberSinceCard = ViewBindings.findChildViewById(rootView, id);
      if (memberSinceCard == null) {
        break missingId;
      }

      id = R.id.nudge_boost_income;
      MotivationalCardView nudgeBoostIncome = ViewBindings.findChildViewById(rootView, id);
      if (nudgeBoostIncome == null) {
        break missingId;
      }

      id = R.id.nudge_projection;
      MotivationalCardView nudgeProjection = ViewBindings.findChildViewById(rootView, id);
      if (nudgeProjection == null) {
        break missingId;
      }

      id = R.id.nudge_refer_friend;
      MotivationalCardView nudgeReferFriend = ViewBindings.findChildViewById(rootView, id);
      if (nudgeReferFriend == null) {
        break missingId;
      }

      // Lookup order follows the field list, not the screen position: if progress_bar and
      // scroll_view are both missing, the exception names progress_bar.
      id = R.id.progress_bar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.total_distributions_card;
      BalanceCardView totalDistributionsCard = ViewBindings.findChildViewById(rootView, id);
      if (totalDistributionsCard == null) {
        break missingId;
      }

      id = R.id.ytd_distributions_card;
      BalanceCardView ytdDistributionsCard = ViewBindings.findChildViewById(rootView, id);
      if (ytdDistributionsCard == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the cast assumes the layout root is a
      // FrameLayout and throws ClassCastException otherwise.
      return new FragmentDashboardBinding((FrameLayout) rootView, balanceCard, balanceChartPreview,
          btnAccountSelector, btnAddFunds, cardBalanceChart, cardDistributionsChart,
          distributionChartPreview, lastContributionCard, lastDistributionCard, lastWithdrawalCard,
          lastYearCard, memberSinceCard, nudgeBoostIncome, nudgeProjection, nudgeReferFriend,
          progressBar, scrollView, swipeRefresh, totalDistributionsCard, ytdDistributionsCard);
    }
    // id still holds the lookup that failed, and getResourceName converts it to a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
