/*
 * Holds typed references to the fragment_main layout: a CoordinatorLayout root containing an
 * AppBarLayout, a ViewPager with a PagerSlidingTabStripEx, a NewConversationView, a CPBannerView,
 * a DashanAnimView, and a set of TextViews, layouts and an ImageView. inflate builds the layout
 * and passes its root to bind, which looks up all fourteen children by id in a fixed order. The
 * first lookup that yields null ends the search and raises a NullPointerException naming that id.
 * A returned binding therefore has every field set.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStripEx;
import com.google.android.material.appbar.AppBarLayout;
import com.alvevo.lover.R;
import com.alvevo.wedding.cp.ui.DashanAnimView;
import com.alvevo.wedding.home.ui.CPBannerView;
import com.alvevo.wedding.home.ui.NewConversationView;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a CoordinatorLayout, matching the cast in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Bound from the id home_dashan_setting, whose name differs from the field's.
   */
  @NonNull
  public final TextView dashanSetting;

  @NonNull
  public final TextView homeInfoTipBtn;

  /**
   * Resolved as its own lookup, so bind checks it, homeInfoTipBtn and homeInfoTipText
   * independently, and any one of them missing from the layout fails the whole bind.
   */
  @NonNull
  public final RelativeLayout homeInfoTipContainer;

  @NonNull
  public final TextView homeInfoTipText;

  /**
   * homeMainFilter and homeMainFilterTv are separate required lookups, with the FrameLayout
   * checked before the TextView.
   */
  @NonNull
  public final FrameLayout homeMainFilter;

  @NonNull
  public final TextView homeMainFilterTv;

  /**
   * findViewById's result is cast to this type on assignment in bind, so the view at
   * home_main_indicator must be a PagerSlidingTabStripEx or a ClassCastException follows.
   */
  @NonNull
  public final PagerSlidingTabStripEx homeMainIndicator;

  @NonNull
  public final ViewPager homeMainViewpager;

  @NonNull
  public final AppBarLayout mainAppbarLayout;

  @NonNull
  public final NewConversationView mainConversationView;

  @NonNull
  public final CPBannerView mainCpBannerContainer;

  @NonNull
  public final DashanAnimView mainDashanAnimView;

  @NonNull
  public final RelativeLayout mainTop;

  /**
   * Found by the id meet_search_btn even though it sits in fragment_main.
   */
  @NonNull
  public final ImageView meetSearchBtn;

  private FragmentMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView dashanSetting, @NonNull TextView homeInfoTipBtn,
      @NonNull RelativeLayout homeInfoTipContainer, @NonNull TextView homeInfoTipText,
      @NonNull FrameLayout homeMainFilter, @NonNull TextView homeMainFilterTv,
      @NonNull PagerSlidingTabStripEx homeMainIndicator, @NonNull ViewPager homeMainViewpager,
      @NonNull AppBarLayout mainAppbarLayout, @NonNull NewConversationView mainConversationView,
      @NonNull CPBannerView mainCpBannerContainer, @NonNull DashanAnimView mainDashanAnimView,
      @NonNull RelativeLayout mainTop, @NonNull ImageView meetSearchBtn) {
    this.rootView = rootView;
    this.dashanSetting = dashanSetting;
    this.homeInfoTipBtn = homeInfoTipBtn;
    this.homeInfoTipContainer = homeInfoTipContainer;
    this.homeInfoTipText = homeInfoTipText;
    this.homeMainFilter = homeMainFilter;
    this.homeMainFilterTv = homeMainFilterTv;
    this.homeMainIndicator = homeMainIndicator;
    this.homeMainViewpager = homeMainViewpager;
    this.mainAppbarLayout = mainAppbarLayout;
    this.mainConversationView = mainConversationView;
    this.mainCpBannerContainer = mainCpBannerContainer;
    this.mainDashanAnimView = mainDashanAnimView;
    this.mainTop = mainTop;
    this.meetSearchBtn = meetSearchBtn;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the root is never added inside the inflater; parent,
    // if non-null, only provides layout params.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // Calls addView on parent, so this flag must not be true with a null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first check, so if every lookup failed the message would name home_dashan_setting.
      id = R.id.home_dashan_setting;
      TextView dashanSetting = rootView.findViewById(id);
      if (dashanSetting == null) {
        break missingId;
      }

      id = R.id.home_info_tip_btn;
      TextView homeInfoTipBtn = rootView.findViewById(id);
      if (homeInfoTipBtn == null) {
        break missingId;
      }

      id = R.id.home_info_tip_container;
      RelativeLayout homeInfoTipContainer = rootView.findViewById(id);
      if (homeInfoTipContainer == null) {
        break missingId;
      }

      id = R.id.home_info_tip_text;
      TextView homeInfoTipText = rootView.findViewById(id);
      if (homeInfoTipText == null) {
        break missingId;
      }

      id = R.id.home_main_filter;
      FrameLayout homeMainFilter = rootView.findViewById(id);
      if (homeMainFilter == null) {
        break missingId;
      }

      id = R.id.home_main_filter_tv;
      TextView homeMainFilterTv = rootView.findViewById(id);
      if (homeMainFilterTv == null) {
        break missingId;
      }

      id = R.id.home_main_indicator;
      PagerSlidingTabStripEx homeMainIndicator = rootView.findViewById(id);
      if (homeMainIndicator == null) {
        break missingId;
      }

      id = R.id.home_main_viewpager;
      ViewPager homeMainViewpager = rootView.findViewById(id);
      if (homeMainViewpager == null) {
        break missingId;
      }

      // id is reassigned before each lookup so a break carries the id that failed; missing
      // main_appbar_layout leaves id at main_appbar_layout and skips the remaining five lookups.
      id = R.id.main_appbar_layout;
      AppBarLayout mainAppbarLayout = rootView.findViewById(id);
      if (mainAppbarLayout == null) {
        break missingId;
      }

      id = R.id.main_conversation_view;
      NewConversationView mainConversationView = rootView.findViewById(id);
      if (mainConversationView == null) {
        break missingId;
      }

      id = R.id.main_cp_banner_container;
      CPBannerView mainCpBannerContainer = rootView.findViewById(id);
      if (mainCpBannerContainer == null) {
        break missingId;
      }

      id = R.id.main_dashan_anim_view;
      DashanAnimView mainDashanAnimView = rootView.findViewById(id);
      if (mainDashanAnimView == null) {
        break missingId;
      }

      id = R.id.main_top;
      RelativeLayout mainTop = rootView.findViewById(id);
      if (mainTop == null) {
        break missingId;
      }

      id = R.id.meet_search_btn;
      ImageView meetSearchBtn = rootView.findViewById(id);
      if (meetSearchBtn == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the CoordinatorLayout cast also requires
      // that root type.
      return new FragmentMainBinding((CoordinatorLayout) rootView, dashanSetting, homeInfoTipBtn,
          homeInfoTipContainer, homeInfoTipText, homeMainFilter, homeMainFilterTv, homeMainIndicator,
          homeMainViewpager, mainAppbarLayout, mainConversationView, mainCpBannerContainer,
          mainDashanAnimView, mainTop, meetSearchBtn);
    }
    // getResourceName gives the full resource name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
