/*
 * Gives typed, non-null references to the 71 child views of the fragment_mine layout and to its
 * RelativeLayout root. Callers either call inflate, which inflates the layout and hands the new
 * root to bind, or call bind directly on a view that already holds that hierarchy. bind looks each
 * view up by resource ID in a fixed order and stops at the first one that is absent, then throws a
 * NullPointerException naming that ID. Only when every lookup succeeds does it call the private
 * constructor, which stores each reference in a public final field. The object keeps no other
 * state, so its fields never change and a freshly inflated layout needs a new binding.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.baseui.feed.stagged.component.RecyclerViewHeader;
import com.alvevo.lover.R;
import com.alvevo.wedding.avatar.UserAvatarView;
import com.alvevo.wedding.home.ui.ApplyMatchmakerView;
import com.alvevo.wedding.home.ui.DailySignCardView;
import com.alvevo.wedding.switcher.MixViewSwitcher;
import com.alvevo.wedding.user.ui.MineItemView;
import com.alvevo.wedding.user.ui.MineLevelItemView;
import com.youth.banner.Banner;

/**
 * Implements ViewBinding, whose getRoot contract is met by returning the stored RelativeLayout.
 * The class is final and its constructor private, so instances come only from bind, either
 * directly or through inflate, and every instance has passed bind's null checks.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy. It is the same object that was passed to bind, cast to
   * RelativeLayout, and it is exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The account* fields cover one group of views. The plain View fields among them, such as the
   * divider and the left and right views, are looked up without a cast, so any widget class works
   * for those IDs. The ImageView, TextView and ConstraintLayout fields must match their declared
   * types, or bind fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout accountContainer;

  @NonNull
  public final View accountDivider;

  @NonNull
  public final ImageView accountLeftArrow;

  @NonNull
  public final TextView accountLeftTitle;

  @NonNull
  public final View accountLeftView;

  @NonNull
  public final ImageView accountRightArrow;

  @NonNull
  public final TextView accountRightTitle;

  @NonNull
  public final View accountRightView;

  @NonNull
  public final TextView goProfileTv;

  /**
   * Typed as a plain View, so bind accepts whatever widget carries the immerse_top ID.
   */
  @NonNull
  public final View immerseTop;

  /**
   * Custom avatar widget from the app's avatar package. bind casts to UserAvatarView, so the
   * layout must declare that class or a subclass for this ID.
   */
  @NonNull
  public final UserAvatarView mineAvatar;

  @NonNull
  public final View mineAvatarCover;

  @NonNull
  public final TextView mineAvatarHint;

  /**
   * Banner widget from the com.youth.banner library. The CardView mineBannerContainer is a
   * separate field, so the card and the banner inside it are reached through different references.
   */
  @NonNull
  public final Banner mineBanner;

  @NonNull
  public final CardView mineBannerContainer;

  /**
   * Typed as a Fresco SimpleDraweeView rather than an ImageView. A plain ImageView under the
   * mine_camera ID would make bind's cast throw ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView mineCamera;

  @NonNull
  public final ImageView mineCardIcon;

  @NonNull
  public final TextView mineCardText;

  @NonNull
  public final ImageView mineCpIcon;

  @NonNull
  public final TextView mineCpText;

  @NonNull
  public final DailySignCardView mineDailySign;

  /**
   * mineEditNormal and mineEditRed are two RelativeLayouts, each with its own progress View, bound
   * next to the MixViewSwitcher field. The binding does not link these views to each other, so any
   * relation between them comes from the layout or from calling code.
   */
  @NonNull
  public final RelativeLayout mineEditNormal;

  @NonNull
  public final View mineEditNormalProgress;

  @NonNull
  public final RelativeLayout mineEditRed;

  @NonNull
  public final View mineEditRedProgress;

  @NonNull
  public final TextView mineEditRedText;

  @NonNull
  public final MixViewSwitcher mineEditSwitcher;

  @NonNull
  public final ImageView mineEquipmentIcon;

  @NonNull
  public final TextView mineEquipmentText;

  @NonNull
  public final TextView mineEquipmentTip;

  @NonNull
  public final ConstraintLayout mineHeaderContainer;

  /**
   * Both mineIdCopy and mineIdInfo are plain TextViews. Any copy behaviour is attached by calling
   * code; the binding only holds the references.
   */
  @NonNull
  public final TextView mineIdCopy;

  @NonNull
  public final TextView mineIdInfo;

  @NonNull
  public final TextView mineItemAccount;

  /**
   * Most rows in the list area are MineItemView instances, but not all. mineItemAccount and
   * mineItemXitang are TextViews and mineItemLevel is a MineLevelItemView, so MineItemView methods
   * cannot be called on them through these fields.
   */
  @NonNull
  public final MineItemView mineItemBaseinfo;

  @NonNull
  public final MineItemView mineItemBeautySetting;

  @NonNull
  public final MineItemView mineItemChatSetting;

  @NonNull
  public final MineItemView mineItemContactSetting;

  @NonNull
  public final MineItemView mineItemDashanSetting;

  @NonNull
  public final MineItemView mineItemFeedback;

  @NonNull
  public final MineItemView mineItemHelp;

  @NonNull
  public final MineLevelItemView mineItemLevel;

  @NonNull
  public final MineItemView mineItemNotDisturb;

  /**
   * A LinearLayout rather than a MineItemView, even though its ID sits among the item rows. It is
   * looked up separately from mineItemRedEnvelope.
   */
  @NonNull
  public final LinearLayout mineItemRedContainer;

  @NonNull
  public final MineItemView mineItemRedEnvelope;

  @NonNull
  public final MineItemView mineItemSetting;

  @NonNull
  public final MineItemView mineItemShareAward;

  @NonNull
  public final MineItemView mineItemTask;

  @NonNull
  public final MineItemView mineItemVerify;

  @NonNull
  public final TextView mineItemXitang;

  @NonNull
  public final MineItemView mineItemYaoqing;

  @NonNull
  public final ImageView mineManageIcon;

  @NonNull
  public final TextView mineManageText;

  @NonNull
  public final TextView mineMiniInfo;

  /**
   * The field is typed by its class, ApplyMatchmakerView, not by its ID name, and bind casts to
   * that class.
   */
  @NonNull
  public final ApplyMatchmakerView mineMorriganPrivilege;

  @NonNull
  public final TextView mineNickname;

  @NonNull
  public final ImageView mineRenwuIcon;

  @NonNull
  public final TextView mineRenwuText;

  @NonNull
  public final TextView mineRenwuTip;

  @NonNull
  public final ImageView mineShouhuIcon;

  @NonNull
  public final TextView mineShouhuText;

  @NonNull
  public final ImageView mineTopBg;

  /**
   * The top bar is a RelativeLayout with its own nickname TextView. That TextView is a separate
   * field from mineNickname, so updating one does not update the other.
   */
  @NonNull
  public final RelativeLayout mineTopbar;

  @NonNull
  public final TextView mineTopbarNickname;

  @NonNull
  public final TextView mineXitangTip;

  /**
   * The three swipe* fields are bound like every other view: a SwipeToLoadLayout from the aspsine
   * library, a RecyclerViewHeader from the baseui feed package, and a NestedScrollView. bind
   * requires all three IDs to exist under the root.
   */
  @NonNull
  public final RecyclerViewHeader swipeRefreshHeader;

  @NonNull
  public final NestedScrollView swipeTarget;

  @NonNull
  public final SwipeToLoadLayout swipeToLoadLayout;

  @NonNull
  public final View verifyArrowTop;

  /**
   * verifyTipsContainer, its text and the verifyArrowTop View are the last three lookups in bind.
   * A layout missing any of them fails only after every earlier ID has been found.
   */
  @NonNull
  public final RelativeLayout verifyTipsContainer;

  @NonNull
  public final TextView verifyTipsText;

  private FragmentMineBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout accountContainer, @NonNull View accountDivider,
      @NonNull ImageView accountLeftArrow, @NonNull TextView accountLeftTitle,
      @NonNull View accountLeftView, @NonNull ImageView accountRightArrow,
      @NonNull TextView accountRightTitle, @NonNull View accountRightView,
      @NonNull TextView goProfileTv, @NonNull View immerseTop, @NonNull UserAvatarView mineAvatar,
      @NonNull View mineAvatarCover, @NonNull TextView mineAvatarHint, @NonNull Banner mineBanner,
      @NonNull CardView mineBannerContainer, @NonNull SimpleDraweeView mineCamera,
      @NonNull ImageView mineCardIcon, @NonNull TextView mineCardText, @NonNull ImageView mineCpIcon,
      @NonNull TextView mineCpText, @NonNull DailySignCardView mineDailySign,
      @NonNull RelativeLayout mineEditNormal, @NonNull View mineEditNormalProgress,
      @NonNull RelativeLayout mineEditRed, @NonNull View mineEditRedProgress,
      @NonNull TextView mineEditRedText, @NonNull MixViewSwitcher mineEditSwitcher,
      @NonNull ImageView mineEquipmentIcon, @NonNull TextView mineEquipmentText,
      @NonNull TextView mineEquipmentTip, @NonNull ConstraintLayout mineHeaderContainer,
      @NonNull TextView mineIdCopy, @NonNull TextView mineIdInfo, @NonNull TextView mineItemAccount,
      @NonNull MineItemView mineItemBaseinfo, @NonNull MineItemView mineItemBeautySetting,
      @NonNull MineItemView mineItemChatSetting, @NonNull MineItemView mineItemContactSetting,
      @NonNull MineItemView mineItemDashanSetting, @NonNull MineItemView mineItemFeedback,
      @NonNull MineItemView mineItemHelp, @NonNull MineLevelItemView mineItemLevel,
      @NonNull MineItemView mineItemNotDisturb, @NonNull LinearLayout mineItemRedContainer,
      @NonNull MineItemView mineItemRedEnvelope, @NonNull MineItemView mineItemSetting,
      @NonNull MineItemView mineItemShareAward, @NonNull MineItemView mineItemTask,
      @NonNull MineItemView mineItemVerify, @NonNull TextView mineItemXitang,
      @NonNull MineItemView mineItemYaoqing, @NonNull ImageView mineManageIcon,
      @NonNull TextView mineManageText, @NonNull TextView mineMiniInfo,
      @NonNull ApplyMatchmakerView mineMorriganPrivilege, @NonNull TextView mineNickname,
      @NonNull ImageView mineRenwuIcon, @NonNull TextView mineRenwuText,
      @NonNull TextView mineRenwuTip, @NonNull ImageView mineShouhuIcon,
      @NonNull TextView mineShouhuText, @NonNull ImageView mineTopBg,
      @NonNull RelativeLayout mineTopbar, @NonNull TextView mineTopbarNickname,
      @NonNull TextView mineXitangTip, @NonNull RecyclerViewHeader swipeRefreshHeader,
      @NonNull NestedScrollView swipeTarget, @NonNull SwipeToLoadLayout swipeToLoadLayout,
      @NonNull View verifyArrowTop, @NonNull RelativeLayout verifyTipsContainer,
      @NonNull TextView verifyTipsText) {
    // Java requires every final field to be assigned exactly once here. Adding a view therefore
    // means adding a field, a parameter, an assignment and a lookup in bind, all in matching
    // positions.
    this.rootView = rootView;
    this.accountContainer = accountContainer;
    this.accountDivider = accountDivider;
    this.accountLeftArrow = accountLeftArrow;
    this.accountLeftTitle = accountLeftTitle;
    this.accountLeftView = accountLeftView;
    this.accountRightArrow = accountRightArrow;
    this.accountRightTitle = accountRightTitle;
    this.accountRightView = accountRightView;
    this.goProfileTv = goProfileTv;
    this.immerseTop = immerseTop;
    this.mineAvatar = mineAvatar;
    this.mineAvatarCover = mineAvatarCover;
    this.mineAvatarHint = mineAvatarHint;
    this.mineBanner = mineBanner;
    this.mineBannerContainer = mineBannerContainer;
    this.mineCamera = mineCamera;
    this.mineCardIcon = mineCardIcon;
    this.mineCardText = mineCardText;
    this.mineCpIcon = mineCpIcon;
    this.mineCpText = mineCpText;
    this.mineDailySign = mineDailySign;
    this.mineEditNormal = mineEditNormal;
    this.mineEditNormalProgress = mineEditNormalProgress;
    this.mineEditRed = mineEditRed;
    this.mineEditRedProgress = mineEditRedProgress;
    this.mineEditRedText = mineEditRedText;
    this.mineEditSwitcher = mineEditSwitcher;
    this.mineEquipmentIcon = mineEquipmentIcon;
    this.mineEquipmentText = mineEquipmentText;
    this.mineEquipmentTip = mineEquipmentTip;
    this.mineHeaderContainer = mineHeaderContainer;
    this.mineIdCopy = mineIdCopy;
    this.mineIdInfo = mineIdInfo;
    this.mineItemAccount = mineItemAccount;
    this.mineItemBaseinfo = mineItemBaseinfo;
    this.mineItemBeautySetting = mineItemBeautySetting;
    this.mineItemChatSetting = mineItemChatSetting;
    this.mineItemContactSetting = mineItemContactSetting;
    this.mineItemDashanSetting = mineItemDashanSetting;
    this.mineItemFeedback = mineItemFeedback;
    this.mineItemHelp = mineItemHelp;
    this.mineItemLevel = mineItemLevel;
    this.mineItemNotDisturb = mineItemNotDisturb;
    this.mineItemRedContainer = mineItemRedContainer;
    this.mineItemRedEnvelope = mineItemRedEnvelope;
    this.mineItemSetting = mineItemSetting;
    this.mineItemShareAward = mineItemShareAward;
    this.mineItemTask = mineItemTask;
    this.mineItemVerify = mineItemVerify;
    this.mineItemXitang = mineItemXitang;
    this.mineItemYaoqing = mineItemYaoqing;
    this.mineManageIcon = mineManageIcon;
    this.mineManageText = mineManageText;
    this.mineMiniInfo = mineMiniInfo;
    this.mineMorriganPrivilege = mineMorriganPrivilege;
    this.mineNickname = mineNickname;
    this.mineRenwuIcon = mineRenwuIcon;
    this.mineRenwuText = mineRenwuText;
    this.mineRenwuTip = mineRenwuTip;
    this.mineShouhuIcon = mineShouhuIcon;
    this.mineShouhuText = mineShouhuText;
    this.mineTopBg = mineTopBg;
    this.mineTopbar = mineTopbar;
    this.mineTopbarNickname = mineTopbarNickname;
    this.mineXitangTip = mineXitangTip;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
    this.swipeToLoadLayout = swipeToLoadLayout;
    this.verifyArrowTop = verifyArrowTop;
    this.verifyTipsContainer = verifyTipsContainer;
    this.verifyTipsText = verifyTipsText;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers can use RelativeLayout
   * methods on the root without a cast. It returns the same instance on every call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_mine and binds the result. parent may be null only when attachToParent is
   * false, because attaching calls parent.addView and a null parent throws NullPointerException
   * there.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the returned object the inflated root itself. With true, LayoutInflater
    // would return the parent instead, and bind would then search the parent and try to cast it to
    // RelativeLayout. A non-null parent still supplies layout params for the new root.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation gives the same result as attachToRoot true, while the
      // local root still refers to the layout's own top view.
      parent.addView(root);
    }
    // The addView step runs before bind. If an ID is missing, the exception propagates after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view that already contains the fragment_mine hierarchy, not only on views from
   * inflate. It performs 71 findViewById calls from rootView, in alphabetical order of the ID
   * names, and casts rootView itself to RelativeLayout only at the end. The order decides which
   * missing ID is reported first, not which views are required.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the throw after the block can still read the ID
    // of the lookup that failed.
    int id;
    // A labeled block used as a forward jump. Every failed lookup breaks out to the throw below,
    // and a full pass never falls through because the block ends in a return.
    missingId: {
      // Setting id before each lookup is what makes the error message name the right view. If a
      // lookup lost its assignment, a failure there would report the previous view's ID.
      id = R.id.account_container;
      // findViewById searches rootView and its descendants. If a view with this ID exists but is
      // not a ConstraintLayout, the cast throws ClassCastException instead of the
      // NullPointerException below.
      ConstraintLayout accountContainer = (ConstraintLayout) rootView.findViewById(id);
      if (accountContainer == null) {
        break missingId;
      }

      id = R.id.account_divider;
      // There is no cast for View-typed fields, so this lookup can fail only by returning null.
      View accountDivider = rootView.findViewById(id);
      if (accountDivider == null) {
        break missingId;
      }

      id = R.id.account_left_arrow;
      ImageView accountLeftArrow = (ImageView) rootView.findViewById(id);
      if (accountLeftArrow == null) {
        break missingId;
      }

      id = R.id.account_left_title;
      TextView accountLeftTitle = (TextView) rootView.findViewById(id);
      if (accountLeftTitle == null) {
        break missingId;
      }

      id = R.id.account_left_view;
      View accountLeftView = rootView.findViewById(id);
      if (accountLeftView == null) {
        break missingId;
      }

      id = R.id.account_right_arrow;
      ImageView accountRightArrow = (ImageView) rootView.findViewById(id);
      if (accountRightArrow == null) {
        break missingId;
      }

      id = R.id.account_right_title;
      TextView accountRightTitle = (TextView) rootView.findViewById(id);
      if (accountRightTitle == null) {
        break missingId;
      }

      id = R.id.account_right_view;
      View accountRightView = rootView.findViewById(id);
      if (accountRightView == null) {
        break missingId;
      }

      id = R.id.go_profile_tv;
      TextView goProfileTv = (TextView) rootView.findViewById(id);
      if (goProfileTv == null) {
        break missingId;
      }

      id = R.id.immerse_top;
      View immerseTop = rootView.findViewById(id);
      if (immerseTop == null) {
        break missingId;
      }

      id = R.id.mine_avatar;
      UserAvatarView mineAvatar = (UserAvatarView) rootView.findViewById(id);
      if (mineAvatar == null) {
        break missingId;
      }

      id = R.id.mine_avatar_cover;
      View mineAvatarCover = rootView.findViewById(id);
      if (mineAvatarCover == null) {
        break missingId;
      }

      id = R.id.mine_avatar_hint;
      TextView mineAvatarHint = (TextView) rootView.findViewById(id);
      if (mineAvatarHint == null) {
        break missingId;
      }

      // Worked case: if the layout has every ID through mine_avatar_hint but no mine_banner, the
      // first 13 lookups succeed. The 14th sets id to R.id.mine_banner, findViewById returns null,
      // and the break jumps to the throw carrying that ID.
      id = R.id.mine_banner;
      Banner mineBanner = (Banner) rootView.findViewById(id);
      if (mineBanner == null) {
        break missingId;
      }

      id = R.id.mine_banner_container;
      CardView mineBannerContainer = (CardView) rootView.findViewById(id);
      if (mineBannerContainer == null) {
        break missingId;
      }

      id = R.id.mine_camera;
      SimpleDraweeView mineCamera = (SimpleDraweeView) rootView.findViewById(id);
      if (mineCamera == null) {
        break missingId;
      }

      id = R.id.mine_card_icon;
      ImageView mineCardIcon = (ImageView) rootView.findViewById(id);
      if (mineCardIcon == null) {
        break missingId;
      }

      id = R.id.mine_card_text;
      TextView mineCardText = (TextView) rootView.findViewById(id);
      if (mineCardText == null) {
        break missingId;
      }

      id = R.id.mine_cp_icon;
      ImageView mineCpIcon = (ImageView) rootView.findViewById(id);
      if (mineCpIcon == null) {
        break missingId;
      }

      id = R.id.mine_cp_text;
      TextView mineCpText = (TextView) rootView.findViewById(id);
      if (mineCpText == null) {
        break missingId;
      }

      // Custom widgets are cast the same way as framework types, so the cast succeeds for
      // DailySignCardView or any subclass of it.
      id = R.id.mine_daily_sign;
      DailySignCardView mineDailySign = (DailySignCardView) rootView.findViewById(id);
      if (mineDailySign == null) {
        break missingId;
      }

      id = R.id.mine_edit_normal;
      RelativeLayout mineEditNormal = (RelativeLayout) rootView.findViewById(id);
      if (mineEditNormal == null) {
        break missingId;
      }

      id = R.id.mine_edit_normal_progress;
      View mineEditNormalProgress = rootView.findViewById(id);
      if (mineEditNormalProgress == null) {
        break missingId;
      }

      id = R.id.mine_edit_red;
      RelativeLayout mineEditRed = (RelativeLayout) rootView.findViewById(id);
      if (mineEditRed == null) {
        break missingId;
      }

      id = R.id.mine_edit_red_progress;
      View mineEditRedProgress = rootView.findViewById(id);
      if (mineEditRedProgress == null) {
        break missingId;
      }

      id = R.id.mine_edit_red_text;
      TextView mineEditRedText = (TextView) rootView.findViewById(id);
      if (mineEditRedText == null) {
        break missingId;
      }

      id = R.id.mine_edit_switcher;
      MixViewSwitcher mineEditSwitcher = (MixViewSwitcher) rootView.findViewById(id);
      if (mineEditSwitcher == null) {
        break missingId;
      }

      id = R.id.mine_equipment_icon;
      ImageView mineEquipmentIcon = (ImageView) rootView.findViewById(id);
      if (mineEquipmentIcon == null) {
        break missingId;
      }

      id = R.id.mine_equipment_text;
      TextView mineEquipmentText = (TextView) rootView.findViewById(id);
      if (mineEquipmentText == null) {
        break missingId;
      }

      id = R.id.mine_equipment_tip;
      TextView mineEquipmentTip = (TextView) rootView.findViewById(id);
      if (mineEquipmentTip == null) {
        break missingId;
      }

      id = R.id.mine_header_container;
      ConstraintLayout mineHeaderContainer = (ConstraintLayout) rootView.findViewById(id);
      if (mineHeaderContainer == null) {
        break missingId;
      }

      id = R.id.mine_id_copy;
      TextView mineIdCopy = (TextView) rootView.findViewById(id);
      if (mineIdCopy == null) {
        break missingId;
      }

      id = R.id.mine_id_info;
      TextView mineIdInfo = (TextView) rootView.findViewById(id);
      if (mineIdInfo == null) {
        break missingId;
      }

      id = R.id.mine_item_account;
      TextView mineItemAccount = (TextView) rootView.findViewById(id);
      if (mineItemAccount == null) {
        break missingId;
      }

      // The MineItemView casts from here on rely on each row ID being declared with that class;
      // mine_item_account just above is cast to TextView instead.
      id = R.id.mine_item_baseinfo;
      MineItemView mineItemBaseinfo = (MineItemView) rootView.findViewById(id);
      if (mineItemBaseinfo == null) {
        break missingId;
      }

      id = R.id.mine_item_beauty_setting;
      MineItemView mineItemBeautySetting = (MineItemView) rootView.findViewById(id);
      if (mineItemBeautySetting == null) {
        break missingId;
      }

      id = R.id.mine_item_chat_setting;
      MineItemView mineItemChatSetting = (MineItemView) rootView.findViewById(id);
      if (mineItemChatSetting == null) {
        break missingId;
      }

      id = R.id.mine_item_contact_setting;
      MineItemView mineItemContactSetting = (MineItemView) rootView.findViewById(id);
      if (mineItemContactSetting == null) {
        break missingId;
      }

      id = R.id.mine_item_dashan_setting;
      MineItemView mineItemDashanSetting = (MineItemView) rootView.findViewById(id);
      if (mineItemDashanSetting == null) {
        break missingId;
      }

      id = R.id.mine_item_feedback;
      MineItemView mineItemFeedback = (MineItemView) rootView.findViewById(id);
      if (mineItemFeedback == null) {
        break missingId;
      }

      id = R.id.mine_item_help;
      MineItemView mineItemHelp = (MineItemView) rootView.findViewById(id);
      if (mineItemHelp == null) {
        break missingId;
      }

      id = R.id.mine_item_level;
      MineLevelItemView mineItemLevel = (MineLevelItemView) rootView.findViewById(id);
      if (mineItemLevel == null) {
        break missingId;
      }

      id = R.id.mine_item_not_disturb;
      MineItemView mineItemNotDisturb = (MineItemView) rootView.findViewById(id);
      if (mineItemNotDisturb == null) {
        break missingId;
      }

      id = R.id.mine_item_red_container;
      LinearLayout mineItemRedContainer = (LinearLayout) rootView.findViewById(id);
      if (mineItemRedContainer == null) {
        break missingId;
      }

      id = R.id.mine_item_red_envelope;
      MineItemView mineItemRedEnvelope = (MineItemView) rootView.findViewById(id);
      if (mineItemRedEnvelope == null) {
        break missingId;
      }

      id = R.id.mine_item_setting;
      MineItemView mineItemSetting = (MineItemView) rootView.findViewById(id);
      if (mineItemSetting == null) {
        break missingId;
      }

      id = R.id.mine_item_share_award;
      MineItemView mineItemShareAward = (MineItemView) rootView.findViewById(id);
      if (mineItemShareAward == null) {
        break missingId;
      }

      id = R.id.mine_item_task;
      MineItemView mineItemTask = (MineItemView) rootView.findViewById(id);
      if (mineItemTask == null) {
        break missingId;
      }

      id = R.id.mine_item_verify;
      MineItemView mineItemVerify = (MineItemView) rootView.findViewById(id);
      if (mineItemVerify == null) {
        break missingId;
      }

      id = R.id.mine_item_xitang;
      TextView mineItemXitang = (TextView) rootView.findViewById(id);
      if (mineItemXitang == null) {
        break missingId;
      }

      id = R.id.mine_item_yaoqing;
      MineItemView mineItemYaoqing = (MineItemView) rootView.findViewById(id);
      if (mineItemYaoqing == null) {
        break missingId;
      }

      id = R.id.mine_manage_icon;
      ImageView mineManageIcon = (ImageView) rootView.findViewById(id);
      if (mineManageIcon == null) {
        break missingId;
      }

      id = R.id.mine_manage_text;
      TextView mineManageText = (TextView) rootView.findViewById(id);
      if (mineManageText == null) {
        break missingId;
      }

      id = R.id.mine_mini_info;
      TextView mineMiniInfo = (TextView) rootView.findViewById(id);
      if (mineMiniInfo == null) {
        break missingId;
      }

      // The cast goes by the declared type, ApplyMatchmakerView, whatever the ID's name suggests.
      id = R.id.mine_morrigan_privilege;
      ApplyMatchmakerView mineMorriganPrivilege = (ApplyMatchmakerView) rootView.findViewById(id);
      if (mineMorriganPrivilege == null) {
        break missingId;
      }

      id = R.id.mine_nickname;
      TextView mineNickname = (TextView) rootView.findViewById(id);
      if (mineNickname == null) {
        break missingId;
      }

      id = R.id.mine_renwu_icon;
      ImageView mineRenwuIcon = (ImageView) rootView.findViewById(id);
      if (mineRenwuIcon == null) {
        break missingId;
      }

      id = R.id.mine_renwu_text;
      TextView mineRenwuText = (TextView) rootView.findViewById(id);
      if (mineRenwuText == null) {
        break missingId;
      }

      id = R.id.mine_renwu_tip;
      TextView mineRenwuTip = (TextView) rootView.findViewById(id);
      if (mineRenwuTip == null) {
        break missingId;
      }

      id = R.id.mine_shouhu_icon;
      ImageView mineShouhuIcon = (ImageView) rootView.findViewById(id);
      if (mineShouhuIcon == null) {
        break missingId;
      }

      id = R.id.mine_shouhu_text;
      TextView mineShouhuText = (TextView) rootView.findViewById(id);
      if (mineShouhuText == null) {
        break missingId;
      }

      id = R.id.mine_top_bg;
      ImageView mineTopBg = (ImageView) rootView.findViewById(id);
      if (mineTopBg == null) {
        break missingId;
      }

      id = R.id.mine_topbar;
      RelativeLayout mineTopbar = (RelativeLayout) rootView.findViewById(id);
      if (mineTopbar == null) {
        break missingId;
      }

      id = R.id.mine_topbar_nickname;
      TextView mineTopbarNickname = (TextView) rootView.findViewById(id);
      if (mineTopbarNickname == null) {
        break missingId;
      }

      id = R.id.mine_xitang_tip;
      TextView mineXitangTip = (TextView) rootView.findViewById(id);
      if (mineXitangTip == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_header;
      RecyclerViewHeader swipeRefreshHeader = (RecyclerViewHeader) rootView.findViewById(id);
      if (swipeRefreshHeader == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      NestedScrollView swipeTarget = (NestedScrollView) rootView.findViewById(id);
      if (swipeTarget == null) {
        break missingId;
      }

      // The ID name mixes case. R.id names are case-sensitive, so the layout must use exactly this
      // spelling for the lookup to find the view.
      id = R.id.swipe_toLoad_layout;
      SwipeToLoadLayout swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(id);
      if (swipeToLoadLayout == null) {
        break missingId;
      }

      id = R.id.verify_arrow_top;
      View verifyArrowTop = rootView.findViewById(id);
      if (verifyArrowTop == null) {
        break missingId;
      }

      id = R.id.verify_tips_container;
      RelativeLayout verifyTipsContainer = (RelativeLayout) rootView.findViewById(id);
      if (verifyTipsContainer == null) {
        break missingId;
      }

      id = R.id.verify_tips_text;
      TextView verifyTipsText = (TextView) rootView.findViewById(id);
      if (verifyTipsText == null) {
        break missingId;
      }

      // Reached only when all 71 lookups returned non-null. rootView's own type is not checked
      // before this point, so a root of another class passes every lookup and then throws
      // ClassCastException here.
      return new FragmentMineBinding((RelativeLayout) rootView, accountContainer, accountDivider,
          accountLeftArrow, accountLeftTitle, accountLeftView, accountRightArrow,
          accountRightTitle, accountRightView, goProfileTv, immerseTop, mineAvatar, mineAvatarCover,
          mineAvatarHint, mineBanner, mineBannerContainer, mineCamera, mineCardIcon, mineCardText,
          mineCpIcon, mineCpText, mineDailySign, mineEditNormal, mineEditNormalProgress,
          mineEditRed, mineEditRedProgress, mineEditRedText, mineEditSwitcher, mineEquipmentIcon,
          mineEquipmentText, mineEquipmentTip, mineHeaderContainer, mineIdCopy, mineIdInfo,
          mineItemAccount, mineItemBaseinfo, mineItemBeautySetting, mineItemChatSetting,
          mineItemContactSetting, mineItemDashanSetting, mineItemFeedback, mineItemHelp,
          mineItemLevel, mineItemNotDisturb, mineItemRedContainer, mineItemRedEnvelope,
          mineItemSetting, mineItemShareAward, mineItemTask, mineItemVerify, mineItemXitang,
          mineItemYaoqing, mineManageIcon, mineManageText, mineMiniInfo, mineMorriganPrivilege,
          mineNickname, mineRenwuIcon, mineRenwuText, mineRenwuTip, mineShouhuIcon, mineShouhuText,
          mineTopBg, mineTopbar, mineTopbarNickname, mineXitangTip, swipeRefreshHeader, swipeTarget,
          swipeToLoadLayout, verifyArrowTop, verifyTipsContainer, verifyTipsText);
    }
    // Reached only through a break. getResourceName turns the stored numeric ID into its full name
    // in package:type/entry form, so in the worked case above the message ends in id/mine_banner.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
