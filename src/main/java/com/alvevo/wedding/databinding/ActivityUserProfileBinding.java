/*
 * Binds the views of the activity_user_profile layout to typed, final fields, so callers can reach
 * each view without doing their own lookups. Callers get an instance from inflate, which inflates
 * the layout and passes its root to bind. They can also call bind directly on a view tree that
 * already exists. bind looks up every required id under the root in a fixed order and stops at the
 * first one that is absent; if none is absent, it passes all the found views to the private
 * constructor. The result is all-or-nothing: either every field holds a non-null view, or no
 * binding is made and an exception names the missing id.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.astuetz.PagerSlidingTabStripEx;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.bralefen.baseui.views.widget.TopBar;
import com.alvevo.lover.R;
import com.alvevo.wedding.base.WDBubbleView;
import com.alvevo.wedding.cp.ui.DashanAnimView;
import com.alvevo.wedding.gift.GiftView;
import com.alvevo.wedding.home.ui.VideoCardTipView;
import com.alvevo.wedding.user.ui.GenderAgeView;
import com.alvevo.wedding.user.ui.ProfileGalleryContainer;
import com.alvevo.wedding.user.ui.UserLevelView;
import com.alvevo.wedding.user.ui.UserPlateView;
import com.alvevo.wedding.user.ui.UserVerifyView;

/**
 * Holds references only. It neither creates nor changes any view after construction, so its fields
 * are only as valid as the view tree that was passed to bind.
 */
public final class ActivityUserProfileBinding implements ViewBinding {
  /**
   * The layout's root, kept private and returned through getRoot. bind casts the view it receives
   * to CoordinatorLayout, so a root of any other type fails at that cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field below is final and assigned once in the constructor, from a lookup that
   * bind has already checked for null. Callers can therefore use these fields without null checks
   * for as long as the binding lives.
   */
  @NonNull
  public final SimpleDraweeView cpAvatar;

  @NonNull
  public final TextView cpDesc;

  @NonNull
  public final ConstraintLayout cpLayout;

  @NonNull
  public final TextView cpTitle;

  @NonNull
  public final SimpleDraweeView guardAvatar;

  @NonNull
  public final TextView guardDesc;

  @NonNull
  public final ConstraintLayout guardLayout;

  @NonNull
  public final TextView guardTitle;

  @NonNull
  public final GiftView liveGiftView;

  @NonNull
  public final LinearLayout llGuardCp;

  @NonNull
  public final WDBubbleView missionPopup;

  @NonNull
  public final DashanAnimView profileDashanAnimView;

  @NonNull
  public final FrameLayout testImGiftContainer;

  /**
   * SimpleDraweeView, the type also used by cpAvatar, guardAvatar and userProfileLiveAvatar, is
   * the Fresco image view: its picture is normally supplied as a URI, for example through
   * setImageURI, rather than set as a bitmap.
   */
  @NonNull
  public final SimpleDraweeView userCardFrame;

  @NonNull
  public final LinearLayout userCardLayout;

  /**
   * Declared as a plain View, so only base View methods such as setVisibility are available
   * without a cast. bind accepts a view of any class under this id, and the same holds for the
   * other View-typed fields.
   */
  @NonNull
  public final View userCardTopDivider;

  @NonNull
  public final UserLevelView userLevelView;

  @NonNull
  public final RelativeLayout userNextContainer;

  @NonNull
  public final ImageView userNextImage;

  @NonNull
  public final TextView userNextText;

  @NonNull
  public final UserPlateView userPlate;

  @NonNull
  public final RelativeLayout userProfileActionAudio;

  @NonNull
  public final RelativeLayout userProfileActionMessage;

  @NonNull
  public final RelativeLayout userProfileActionVideo;

  @NonNull
  public final AppBarLayout userProfileAppbarLayout;

  @NonNull
  public final View userProfileAvatarTopmask;

  @NonNull
  public final LinearLayout userProfileBottomAction;

  @NonNull
  public final LinearLayout userProfileBottomCp;

  @NonNull
  public final RelativeLayout userProfileBottomHolder;

  @NonNull
  public final CollapsingToolbarLayout userProfileCollapsingLayout;

  @NonNull
  public final RelativeLayout userProfileCpAccost;

  @NonNull
  public final RelativeLayout userProfileCpAudio;

  @NonNull
  public final TextView userProfileCpHello;

  @NonNull
  public final RelativeLayout userProfileCpVideo;

  @NonNull
  public final TextView userProfileDistance;

  @NonNull
  public final RelativeLayout userProfileEditBtn;

  @NonNull
  public final View userProfileEditIndicator;

  @NonNull
  public final TextView userProfileEditText;

  /**
   * A ViewPager2, so it takes a RecyclerView.Adapter. This differs from userProfileViewPager
   * further down, which is the older ViewPager and needs a PagerAdapter; the two are not
   * interchangeable.
   */
  @NonNull
  public final ViewPager2 userProfileGallery;

  @NonNull
  public final ProfileGalleryContainer userProfileGalleryContainer;

  @NonNull
  public final TextView userProfileGalleryCount;

  /**
   * As a RecyclerView, it shows no items until a LayoutManager and an adapter have both been set
   * on it.
   */
  @NonNull
  public final RecyclerView userProfileGalleryThumb;

  @NonNull
  public final GenderAgeView userProfileGenderAge;

  @NonNull
  public final TextView userProfileId;

  @NonNull
  public final TextView userProfileIdCopy;

  @NonNull
  public final SimpleDraweeView userProfileLiveAvatar;

  @NonNull
  public final LinearLayout userProfileLiveContainer;

  @NonNull
  public final TextView userProfileLiveStatus;

  @NonNull
  public final ImageView userProfileMatchmakerLevel;

  @NonNull
  public final TextView userProfileNickname;

  @NonNull
  public final PagerSlidingTabStripEx userProfileTabBar;

  @NonNull
  public final TopBar userProfileTopBar;

  @NonNull
  public final View userProfileTopBg;

  @NonNull
  public final View userProfileTopDivider;

  @NonNull
  public final TextView userProfileTopEditBtn;

  /**
   * The older ViewPager class, distinct from the ViewPager2 in userProfileGallery. Code driving it
   * must use the ViewPager API, such as setAdapter with a PagerAdapter and
   * addOnPageChangeListener.
   */
  @NonNull
  public final ViewPager userProfileViewPager;

  @NonNull
  public final UserVerifyView userVerifyView;

  @NonNull
  public final VideoCardTipView videoCard;

  /**
   * Private, so instances come only from bind, which has already ensured that every argument is
   * non-null. The parameter order must match the argument order of the call in bind. Many
   * neighbouring parameters share a type, such as the runs of TextView and RelativeLayout, so a
   * swap would still compile but would wire fields to the wrong views.
   */
  private ActivityUserProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SimpleDraweeView cpAvatar, @NonNull TextView cpDesc,
      @NonNull ConstraintLayout cpLayout, @NonNull TextView cpTitle,
      @NonNull SimpleDraweeView guardAvatar, @NonNull TextView guardDesc,
      @NonNull ConstraintLayout guardLayout, @NonNull TextView guardTitle,
      @NonNull GiftView liveGiftView, @NonNull LinearLayout llGuardCp,
      @NonNull WDBubbleView missionPopup, @NonNull DashanAnimView profileDashanAnimView,
      @NonNull FrameLayout testImGiftContainer, @NonNull SimpleDraweeView userCardFrame,
      @NonNull LinearLayout userCardLayout, @NonNull View userCardTopDivider,
      @NonNull UserLevelView userLevelView, @NonNull RelativeLayout userNextContainer,
      @NonNull ImageView userNextImage, @NonNull TextView userNextText,
      @NonNull UserPlateView userPlate, @NonNull RelativeLayout userProfileActionAudio,
      @NonNull RelativeLayout userProfileActionMessage,
      @NonNull RelativeLayout userProfileActionVideo, @NonNull AppBarLayout userProfileAppbarLayout,
      @NonNull View userProfileAvatarTopmask, @NonNull LinearLayout userProfileBottomAction,
      @NonNull LinearLayout userProfileBottomCp, @NonNull RelativeLayout userProfileBottomHolder,
      @NonNull CollapsingToolbarLayout userProfileCollapsingLayout,
      @NonNull RelativeLayout userProfileCpAccost, @NonNull RelativeLayout userProfileCpAudio,
      @NonNull TextView userProfileCpHello, @NonNull RelativeLayout userProfileCpVideo,
      @NonNull TextView userProfileDistance, @NonNull RelativeLayout userProfileEditBtn,
      @NonNull View userProfileEditIndicator, @NonNull TextView userProfileEditText,
      @NonNull ViewPager2 userProfileGallery,
      @NonNull ProfileGalleryContainer userProfileGalleryContainer,
      @NonNull TextView userProfileGalleryCount, @NonNull RecyclerView userProfileGalleryThumb,
      @NonNull GenderAgeView userProfileGenderAge, @NonNull TextView userProfileId,
      @NonNull TextView userProfileIdCopy, @NonNull SimpleDraweeView userProfileLiveAvatar,
      @NonNull LinearLayout userProfileLiveContainer, @NonNull TextView userProfileLiveStatus,
      @NonNull ImageView userProfileMatchmakerLevel, @NonNull TextView userProfileNickname,
      @NonNull PagerSlidingTabStripEx userProfileTabBar, @NonNull TopBar userProfileTopBar,
      @NonNull View userProfileTopBg, @NonNull View userProfileTopDivider,
      @NonNull TextView userProfileTopEditBtn, @NonNull ViewPager userProfileViewPager,
      @NonNull UserVerifyView userVerifyView, @NonNull VideoCardTipView videoCard) {
    // One plain assignment per parameter. The views are stored exactly as given, with no further
    // lookup or checking here.
    this.rootView = rootView;
    this.cpAvatar = cpAvatar;
    this.cpDesc = cpDesc;
    this.cpLayout = cpLayout;
    this.cpTitle = cpTitle;
    this.guardAvatar = guardAvatar;
    this.guardDesc = guardDesc;
    this.guardLayout = guardLayout;
    this.guardTitle = guardTitle;
    this.liveGiftView = liveGiftView;
    this.llGuardCp = llGuardCp;
    this.missionPopup = missionPopup;
    this.profileDashanAnimView = profileDashanAnimView;
    this.testImGiftContainer = testImGiftContainer;
    this.userCardFrame = userCardFrame;
    this.userCardLayout = userCardLayout;
    this.userCardTopDivider = userCardTopDivider;
    this.userLevelView = userLevelView;
    this.userNextContainer = userNextContainer;
    this.userNextImage = userNextImage;
    this.userNextText = userNextText;
    this.userPlate = userPlate;
    this.userProfileActionAudio = userProfileActionAudio;
    this.userProfileActionMessage = userProfileActionMessage;
    this.userProfileActionVideo = userProfileActionVideo;
    this.userProfileAppbarLayout = userProfileAppbarLayout;
    this.userProfileAvatarTopmask = userProfileAvatarTopmask;
    this.userProfileBottomAction = userProfileBottomAction;
    this.userProfileBottomCp = userProfileBottomCp;
    this.userProfileBottomHolder = userProfileBottomHolder;
    this.userProfileCollapsingLayout = userProfileCollapsingLayout;
    this.userProfileCpAccost = userProfileCpAccost;
    this.userProfileCpAudio = userProfileCpAudio;
    this.userProfileCpHello = userProfileCpHello;
    this.userProfileCpVideo = userProfileCpVideo;
    this.userProfileDistance = userProfileDistance;
    this.userProfileEditBtn = userProfileEditBtn;
    this.userProfileEditIndicator = userProfileEditIndicator;
    this.userProfileEditText = userProfileEditText;
    this.userProfileGallery = userProfileGallery;
    this.userProfileGalleryContainer = userProfileGalleryContainer;
    this.userProfileGalleryCount = userProfileGalleryCount;
    this.userProfileGalleryThumb = userProfileGalleryThumb;
    this.userProfileGenderAge = userProfileGenderAge;
    this.userProfileId = userProfileId;
    this.userProfileIdCopy = userProfileIdCopy;
    this.userProfileLiveAvatar = userProfileLiveAvatar;
    this.userProfileLiveContainer = userProfileLiveContainer;
    this.userProfileLiveStatus = userProfileLiveStatus;
    this.userProfileMatchmakerLevel = userProfileMatchmakerLevel;
    this.userProfileNickname = userProfileNickname;
    this.userProfileTabBar = userProfileTabBar;
    this.userProfileTopBar = userProfileTopBar;
    this.userProfileTopBg = userProfileTopBg;
    this.userProfileTopDivider = userProfileTopDivider;
    this.userProfileTopEditBtn = userProfileTopEditBtn;
    this.userProfileViewPager = userProfileViewPager;
    this.userVerifyView = userVerifyView;
    this.videoCard = videoCard;
  }

  /**
   * Returns the same CoordinatorLayout that bind received. Every bound field is this view or one
   * of its descendants, since findViewById only searches that subtree.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent, the inflater has nothing
   * from which to build layout params for the root, so the root's own layout_width and
   * layout_height attributes are not applied until the view is added to some parent.
   */
  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_user_profile and binds the result. When attachToParent is true, the root is
   * also added as the last child of parent; parent must then be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so that inflate returns the layout's own root, which
    // bind needs, rather than the parent. Passing parent still lets the inflater build layout
    // params of the parent's type for the root.
    View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
    // The root is attached by hand after inflation finishes and before bind runs. bind searches
    // from the root itself, not from parent, so attaching first does not change what the lookups
    // find.
    if (attachToParent) {
      parent.addView(root);
    }
    // If an id is missing, bind throws here and the caller gets no binding, even though the root
    // may already have been added to parent in the step above.
    return bind(root);
  }

  /**
   * Works on a tree inflated elsewhere, as long as rootView is this layout's CoordinatorLayout
   * root. Each findViewById call searches rootView and its descendants. The cast to each local's
   * type happens at the assignment, so a view with the right id but the wrong class throws
   * ClassCastException rather than being reported as missing.
   */
  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view, reported below.
    int id;
    // A Java labeled block: break missingId jumps to the first statement after the block, skipping
    // the return at its end. At that point id still holds the value assigned just before the
    // failed lookup. The block can only be left through that return or a break, so any path that
    // reaches the code after it had a missing view.
    missingId: {
      // The lookups run in this fixed order and stop at the first absent view, so only one id is
      // ever reported. For example, if both cp_desc and video_card were absent, the exception
      // would name cp_desc, and video_card would never be checked.
      id = R.id.cp_avatar;
      SimpleDraweeView cpAvatar = rootView.findViewById(id);
      // Null here means that no view with this id exists in rootView's subtree. A view that exists
      // but is set to GONE or INVISIBLE still passes, because visibility is not checked.
      if (cpAvatar == null) {
        break missingId;
      }

      id = R.id.cp_desc;
      TextView cpDesc = rootView.findViewById(id);
      if (cpDesc == null) {
        break missingId;
      }

      id = R.id.cp_layout;
      ConstraintLayout cpLayout = rootView.findViewById(id);
      if (cpLayout == null) {
        break missingId;
      }

      id = R.id.cp_title;
      TextView cpTitle = rootView.findViewById(id);
      if (cpTitle == null) {
        break missingId;
      }

      id = R.id.guard_avatar;
      SimpleDraweeView guardAvatar = rootView.findViewById(id);
      if (guardAvatar == null) {
        break missingId;
      }

      id = R.id.guard_desc;
      TextView guardDesc = rootView.findViewById(id);
      if (guardDesc == null) {
        break missingId;
      }

      id = R.id.guard_layout;
      ConstraintLayout guardLayout = rootView.findViewById(id);
      if (guardLayout == null) {
        break missingId;
      }

      id = R.id.guard_title;
      TextView guardTitle = rootView.findViewById(id);
      if (guardTitle == null) {
        break missingId;
      }

      id = R.id.live_gift_view;
      GiftView liveGiftView = rootView.findViewById(id);
      if (liveGiftView == null) {
        break missingId;
      }

      id = R.id.ll_guard_cp;
      LinearLayout llGuardCp = rootView.findViewById(id);
      if (llGuardCp == null) {
        break missingId;
      }

      id = R.id.mission_popup;
      WDBubbleView missionPopup = rootView.findViewById(id);
      if (missionPopup == null) {
        break missingId;
      }

      id = R.id.profile_dashan_anim_view;
      DashanAnimView profileDashanAnimView = rootView.findViewById(id);
      if (profileDashanAnimView == null) {
        break missingId;
      }

      id = R.id.test_im_gift_container;
      FrameLayout testImGiftContainer = rootView.findViewById(id);
      if (testImGiftContainer == null) {
        break missingId;
      }

      id = R.id.user_card_frame;
      SimpleDraweeView userCardFrame = rootView.findViewById(id);
      if (userCardFrame == null) {
        break missingId;
      }

      id = R.id.user_card_layout;
      LinearLayout userCardLayout = rootView.findViewById(id);
      if (userCardLayout == null) {
        break missingId;
      }

      id = R.id.user_card_top_divider;
      View userCardTopDivider = rootView.findViewById(id);
      if (userCardTopDivider == null) {
        break missingId;
      }

      id = R.id.user_level_view;
      UserLevelView userLevelView = rootView.findViewById(id);
      if (userLevelView == null) {
        break missingId;
      }

      id = R.id.user_next_container;
      RelativeLayout userNextContainer = rootView.findViewById(id);
      if (userNextContainer == null) {
        break missingId;
      }

      id = R.id.user_next_image;
      ImageView userNextImage = rootView.findViewById(id);
      if (userNextImage == null) {
        break missingId;
      }

      id = R.id.user_next_text;
      TextView userNextText = rootView.findViewById(id);
      if (userNextText == null) {
        break missingId;
      }

      id = R.id.user_plate;
      UserPlateView userPlate = rootView.findViewById(id);
      if (userPlate == null) {
        break missingId;
      }

      id = R.id.user_profile_action_audio;
      RelativeLayout userProfileActionAudio = rootView.findViewById(id);
      if (userProfileActionAudio == null) {
        break missingId;
      }

      id = R.id.user_profile_action_message;
      RelativeLayout userProfileActionMessage = rootView.findViewById(id);
      if (userProfileActionMessage == null) {
        break missingId;
      }

      id = R.id.user_profile_action_video;
      RelativeLayout userProfileActionVideo = rootView.findViewById(id);
      if (userProfileActionVideo == null) {
        break missingId;
      }

      id = R.id.user_profile_appbar_layout;
      AppBarLayout userProfileAppbarLayout = rootView.findViewById(id);
      if (userProfileAppbarLayout == null) {
        break missingId;
      }

      id = R.id.user_profile_avatar_topmask;
      View userProfileAvatarTopmask = rootView.findViewById(id);
      if (userProfileAvatarTopmask == null) {
        break missingId;
      }

      id = R.id.user_profile_bottom_action;
      LinearLayout userProfileBottomAction = rootView.findViewById(id);
      if (userProfileBottomAction == null) {
        break missingId;
      }

      id = R.id.user_profile_bottom_cp;
      LinearLayout userProfileBottomCp = rootView.findViewById(id);
      if (userProfileBottomCp == null) {
        break missingId;
      }

      id = R.id.user_profile_bottom_holder;
      RelativeLayout userProfileBottomHolder = rootView.findViewById(id);
      if (userProfileBottomHolder == null) {
        break missingId;
      }

      id = R.id.user_profile_collapsing_layout;
      CollapsingToolbarLayout userProfileCollapsingLayout = rootView.findViewById(id);
      if (userProfileCollapsingLayout == null) {
        break missingId;
      }

      id = R.id.user_profile_cp_accost;
      RelativeLayout userProfileCpAccost = rootView.findViewById(id);
      if (userProfileCpAccost == null) {
        break missingId;
      }

      id = R.id.user_profile_cp_audio;
      RelativeLayout userProfileCpAudio = rootView.findViewById(id);
      if (userProfileCpAudio == null) {
        break missingId;
      }

      id = R.id.user_profile_cp_hello;
      TextView userProfileCpHello = rootView.findViewById(id);
      if (userProfileCpHello == null) {
        break missingId;
      }

      id = R.id.user_profile_cp_video;
      RelativeLayout userProfileCpVideo = rootView.findViewById(id);
      if (userProfileCpVideo == null) {
        break missingId;
      }

      id = R.id.user_profile_distance;
      TextView userProfileDistance = rootView.findViewById(id);
      if (userProfileDistance == null) {
        break missingId;
      }

      id = R.id.user_profile_edit_btn;
      RelativeLayout userProfileEditBtn = rootView.findViewById(id);
      if (userProfileEditBtn == null) {
        break missingId;
      }

      id = R.id.user_profile_edit_indicator;
      View userProfileEditIndicator = rootView.findViewById(id);
      if (userProfileEditIndicator == null) {
        break missingId;
      }

      id = R.id.user_profile_edit_text;
      TextView userProfileEditText = rootView.findViewById(id);
      if (userProfileEditText == null) {
        break missingId;
      }

      id = R.id.user_profile_gallery;
      ViewPager2 userProfileGallery = rootView.findViewById(id);
      if (userProfileGallery == null) {
        break missingId;
      }

      id = R.id.user_profile_gallery_container;
      ProfileGalleryContainer userProfileGalleryContainer = rootView.findViewById(id);
      if (userProfileGalleryContainer == null) {
        break missingId;
      }

      id = R.id.user_profile_gallery_count;
      TextView userProfileGalleryCount = rootView.findViewById(id);
      if (userProfileGalleryCount == null) {
        break missingId;
      }

      id = R.id.user_profile_gallery_thumb;
      RecyclerView userProfileGalleryThumb = rootView.findViewById(id);
      if (userProfileGalleryThumb == null) {
        break missingId;
      }

      id = R.id.user_profile_gender_age;
      GenderAgeView userProfileGenderAge = rootView.findViewById(id);
      if (userProfileGenderAge == null) {
        break missingId;
      }

      id = R.id.user_profile_id;
      TextView userProfileId = rootView.findViewById(id);
      if (userProfileId == null) {
        break missingId;
      }

      id = R.id.user_profile_id_copy;
      TextView userProfileIdCopy = rootView.findViewById(id);
      if (userProfileIdCopy == null) {
        break missingId;
      }

      id = R.id.user_profile_live_avatar;
      SimpleDraweeView userProfileLiveAvatar = rootView.findViewById(id);
      if (userProfileLiveAvatar == null) {
        break missingId;
      }

      id = R.id.user_profile_live_container;
      LinearLayout userProfileLiveContainer = rootView.findViewById(id);
      if (userProfileLiveContainer == null) {
        break missingId;
      }

      id = R.id.user_profile_live_status;
      TextView userProfileLiveStatus = rootView.findViewById(id);
      if (userProfileLiveStatus == null) {
        break missingId;
      }

      id = R.id.user_profile_matchmaker_level;
      ImageView userProfileMatchmakerLevel = rootView.findViewById(id);
      if (userProfileMatchmakerLevel == null) {
        break missingId;
      }

      id = R.id.user_profile_nickname;
      TextView userProfileNickname = rootView.findViewById(id);
      if (userProfileNickname == null) {
        break missingId;
      }

      id = R.id.user_profile_tab_bar;
      PagerSlidingTabStripEx userProfileTabBar = rootView.findViewById(id);
      if (userProfileTabBar == null) {
        break missingId;
      }

      id = R.id.user_profile_top_bar;
      TopBar userProfileTopBar = rootView.findViewById(id);
      if (userProfileTopBar == null) {
        break missingId;
      }

      id = R.id.user_profile_top_bg;
      View userProfileTopBg = rootView.findViewById(id);
      if (userProfileTopBg == null) {
        break missingId;
      }

      id = R.id.user_profile_top_divider;
      View userProfileTopDivider = rootView.findViewById(id);
      if (userProfileTopDivider == null) {
        break missingId;
      }

      id = R.id.user_profile_top_edit_btn;
      TextView userProfileTopEditBtn = rootView.findViewById(id);
      if (userProfileTopEditBtn == null) {
        break missingId;
      }

      id = R.id.user_profile_view_pager;
      ViewPager userProfileViewPager = rootView.findViewById(id);
      if (userProfileViewPager == null) {
        break missingId;
      }

      id = R.id.user_verify_view;
      UserVerifyView userVerifyView = rootView.findViewById(id);
      if (userVerifyView == null) {
        break missingId;
      }

      // The last required view. Reaching the return below means all 58 lookups found a view.
      id = R.id.video_card;
      VideoCardTipView videoCard = rootView.findViewById(id);
      if (videoCard == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed. So if all ids are present but the
      // root is not a CoordinatorLayout, this line throws ClassCastException rather than the
      // NullPointerException below. The arguments must stay in the constructor's parameter order.
      return new ActivityUserProfileBinding((CoordinatorLayout) rootView, cpAvatar, cpDesc,
          cpLayout, cpTitle, guardAvatar, guardDesc, guardLayout, guardTitle, liveGiftView,
          llGuardCp, missionPopup, profileDashanAnimView, testImGiftContainer, userCardFrame,
          userCardLayout, userCardTopDivider, userLevelView, userNextContainer, userNextImage,
          userNextText, userPlate, userProfileActionAudio, userProfileActionMessage,
          userProfileActionVideo, userProfileAppbarLayout, userProfileAvatarTopmask,
          userProfileBottomAction, userProfileBottomCp, userProfileBottomHolder,
          userProfileCollapsingLayout, userProfileCpAccost, userProfileCpAudio, userProfileCpHello,
          userProfileCpVideo, userProfileDistance, userProfileEditBtn, userProfileEditIndicator,
          userProfileEditText, userProfileGallery, userProfileGalleryContainer,
          userProfileGalleryCount, userProfileGalleryThumb, userProfileGenderAge, userProfileId,
          userProfileIdCopy, userProfileLiveAvatar, userProfileLiveContainer, userProfileLiveStatus,
          userProfileMatchmakerLevel, userProfileNickname, userProfileTabBar, userProfileTopBar,
          userProfileTopBg, userProfileTopDivider, userProfileTopEditBtn, userProfileViewPager,
          userVerifyView, videoCard);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which makes the
    // message readable. The local variable missingId does not clash with the label of the same
    // name, because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so callers of bind and inflate never get a
    // partly filled binding. The message is the fixed prefix followed by the resource name found
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
