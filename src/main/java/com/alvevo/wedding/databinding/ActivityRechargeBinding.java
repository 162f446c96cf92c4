/*
 * Binds the activity_recharge layout, exposing nineteen required child views plus a LinearLayout
 * root as final fields. Both inflate overloads hand the inflated root to bind. bind looks up each
 * ID in the order the fields are declared and passes the results to the private constructor. Any
 * missing view aborts binding with a NullPointerException that names its ID. Containers such as
 * recharge_custom_container and the views named like them are each found independently from the
 * root; bind does not check how they are nested.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.bralefen.baseui.views.widget.TopBar;
import com.youth.banner.Banner;

public final class ActivityRechargeBinding implements ViewBinding {
  /**
   * The view passed to bind, cast once and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBar rechargeTopbar;

  @NonNull
  public final LinearLayout rechargeCover;

  @NonNull
  public final LinearLayout rechargeBalanceContainer;

  @NonNull
  public final TextView rechargeBalance;

  @NonNull
  public final TextView rechargeMore;

  /**
   * Bound as a plain FrameLayout, separate from rechargeBanner; each has its own ID check.
   */
  @NonNull
  public final FrameLayout rechargeBannerContainer;

  /**
   * Typed to the Banner class from com.youth.banner, so the view under recharge_banner must be
   * that class or the lookup throws ClassCastException.
   */
  @NonNull
  public final Banner rechargeBanner;

  @NonNull
  public final RecyclerView rechargePackageRecycleView;

  @NonNull
  public final LinearLayout rechargeCustomContainer;

  /**
   * The only editable view in this binding. Its text is neither read nor checked here; that is
   * left to the caller.
   */
  @NonNull
  public final EditText rechargeCustomYuan;

  @NonNull
  public final TextView rechargeCustomBi;

  @NonNull
  public final TextView rechargeDiscount;

  /**
   * rechargeTypeWx and rechargeTypeAli are plain LinearLayouts. Each has its own ImageView field,
   * bound separately below, and the binding keeps no selection state between them.
   */
  @NonNull
  public final LinearLayout rechargeTypeWx;

  @NonNull
  public final ImageView rechargeWxSelectIcon;

  @NonNull
  public final LinearLayout rechargeTypeAli;

  @NonNull
  public final ImageView rechargeAliSelectIcon;

  /**
   * bind only confirms that this CheckBox exists; its checked state is whatever the layout
   * inflated.
   */
  @NonNull
  public final CheckBox rechargeAgree;

  @NonNull
  public final TextView rechargeLink;

  @NonNull
  public final TextView rechargeSubmit;

  /**
   * Parameter order must match the argument order in bind. Many parameters share a type, such as
   * the TextViews, so swapping two of them would still compile yet route views to the wrong
   * fields.
   */
  private ActivityRechargeBinding(@NonNull LinearLayout rootView, @NonNull TopBar rechargeTopbar,
      @NonNull LinearLayout rechargeCover, @NonNull LinearLayout rechargeBalanceContainer,
      @NonNull TextView rechargeBalance, @NonNull TextView rechargeMore,
      @NonNull FrameLayout rechargeBannerContainer, @NonNull Banner rechargeBanner,
      @NonNull RecyclerView rechargePackageRecycleView,
      @NonNull LinearLayout rechargeCustomContainer, @NonNull EditText rechargeCustomYuan,
      @NonNull TextView rechargeCustomBi, @NonNull TextView rechargeDiscount,
      @NonNull LinearLayout rechargeTypeWx, @NonNull ImageView rechargeWxSelectIcon,
      @NonNull LinearLayout rechargeTypeAli, @NonNull ImageView rechargeAliSelectIcon,
      @NonNull CheckBox rechargeAgree, @NonNull TextView rechargeLink,
      @NonNull TextView rechargeSubmit) {
    this.rootView = rootView;
    this.rechargeTopbar = rechargeTopbar;
    this.rechargeCover = rechargeCover;
    this.rechargeBalanceContainer = rechargeBalanceContainer;
    this.rechargeBalance = rechargeBalance;
    this.rechargeMore = rechargeMore;
    this.rechargeBannerContainer = rechargeBannerContainer;
    this.rechargeBanner = rechargeBanner;
    this.rechargePackageRecycleView = rechargePackageRecycleView;
    this.rechargeCustomContainer = rechargeCustomContainer;
    this.rechargeCustomYuan = rechargeCustomYuan;
    this.rechargeCustomBi = rechargeCustomBi;
    this.rechargeDiscount = rechargeDiscount;
    this.rechargeTypeWx = rechargeTypeWx;
    this.rechargeWxSelectIcon = rechargeWxSelectIcon;
    this.rechargeTypeAli = rechargeTypeAli;
    this.rechargeAliSelectIcon = rechargeAliSelectIcon;
    this.rechargeAgree = rechargeAgree;
    this.rechargeLink = rechargeLink;
    this.rechargeSubmit = rechargeSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root is created detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater's return value as the layout root. With true it would return the
    // parent, and the LinearLayout cast in bind would apply to the wrong view.
    View root = inflater.inflate(R.layout.activity_recharge, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, and the first null breaks out. For
    // example, if every view up to recharge_discount exists but recharge_type_wx does not, twelve
    // lookups succeed, the thirteenth returns null, id still holds R.id.recharge_type_wx, and the
    // last six lookups never run.
    missingId: {
      id = R.id.recharge_topbar;
      TopBar rechargeTopbar = rootView.findViewById(id);
      if (rechargeTopbar == null) {
        break missingId;
      }

      id = R.id.recharge_cover;
      LinearLayout rechargeCover = rootView.findViewById(id);
      if (rechargeCover == null) {
        break missingId;
      }

      id = R.id.recharge_balance_container;
      LinearLayout rechargeBalanceContainer = rootView.findViewById(id);
      if (rechargeBalanceContainer == null) {
        break missingId;
      }

      id = R.id.recharge_balance;
      TextView rechargeBalance = rootView.findViewById(id);
      if (rechargeBalance == null) {
        break missingId;
      }

      id = R.id.recharge_more;
      TextView rechargeMore = rootView.findViewById(id);
      if (rechargeMore == null) {
        break missingId;
      }

      id = R.id.recharge_banner_container;
      FrameLayout rechargeBannerContainer = rootView.findViewById(id);
      if (rechargeBannerContainer == null) {
        break missingId;
      }

      id = R.id.recharge_banner;
      // findViewById searches the root and its descendants. If this ID appears more than once in
      // the tree, only one of those views is bound.
      Banner rechargeBanner = rootView.findViewById(id);
      if (rechargeBanner == null) {
        break missingId;
      }

      id = R.id.recharge_package_recycle_view;
      RecyclerView rechargePackageRecycleView = rootView.findViewById(id);
      if (rechargePackageRecycleView == null) {
        break missingId;
      }

      id = R.id.recharge_custom_container;
      LinearLayout rechargeCustomContainer = rootView.findViewById(id);
      if (rechargeCustomContainer == null) {
        break missingId;
      }

      id = R.id.recharge_custom_yuan;
      // The variable's type decides the cast findViewById performs, so a view here that is not an
      // EditText fails with ClassCastException.
      EditText rechargeCustomYuan = rootView.findViewById(id);
      if (rechargeCustomYuan == null) {
        break missingId;
      }

      id = R.id.recharge_custom_bi;
      TextView rechargeCustomBi = rootView.findViewById(id);
      if (rechargeCustomBi == null) {
        break missingId;
      }

      id = R.id.recharge_discount;
      TextView rechargeDiscount = rootView.findViewById(id);
      if (rechargeDiscount == null) {
        break missingId;
      }

      id = R.id.recharge_type_wx;
      LinearLayout rechargeTypeWx = rootView.findViewById(id);
      if (rechargeTypeWx == null) {
        break missingId;
      }

      id = R.id.recharge_wx_select_icon;
      ImageView rechargeWxSelectIcon = rootView.findViewById(id);
      if (rechargeWxSelectIcon == null) {
        break missingId;
      }

      id = R.id.recharge_type_ali;
      LinearLayout rechargeTypeAli = rootView.findViewById(id);
      if (rechargeTypeAli == null) {
        break missingId;
      }

      id = R.id.recharge_ali_select_icon;
      ImageView rechargeAliSelectIcon = rootView.findViewById(id);
      if (rechargeAliSelectIcon == null) {
        break missingId;
      }

      id = R.id.recharge_agree;
      CheckBox rechargeAgree = rootView.findViewById(id);
      if (rechargeAgree == null) {
        break missingId;
      }

      id = R.id.recharge_link;
      TextView rechargeLink = rootView.findViewById(id);
      if (rechargeLink == null) {
        break missingId;
      }

      id = R.id.recharge_submit;
      TextView rechargeSubmit = rootView.findViewById(id);
      if (rechargeSubmit == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view. The root must be a LinearLayout
      // for the cast to succeed.
      return new ActivityRechargeBinding((LinearLayout) rootView, rechargeTopbar, rechargeCover,
          rechargeBalanceContainer, rechargeBalance, rechargeMore, rechargeBannerContainer,
          rechargeBanner, rechargePackageRecycleView, rechargeCustomContainer, rechargeCustomYuan,
          rechargeCustomBi, rechargeDiscount, rechargeTypeWx, rechargeWxSelectIcon, rechargeTypeAli,
          rechargeAliSelectIcon, rechargeAgree, rechargeLink, rechargeSubmit);
    }
    // id names the lookup that broke the block, and getResourceName turns it into a readable
    // package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
