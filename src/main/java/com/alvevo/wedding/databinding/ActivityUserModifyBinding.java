/*
 * Holds typed references to the views of the activity_user_modify layout so callers can reach them
 * without repeated lookups. Callers get an instance from inflate, which builds the layout and
 * passes its root to bind, or from bind directly on a view tree they already have. The private
 * constructor is reached only from bind. bind resolves all twenty-one child ids and then either
 * returns a binding with every field set or throws, so no field of an existing instance is null.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStripEx;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.baseui.views.widget.TopBar;
import com.alvevo.lover.R;
import com.alvevo.wedding.base.WDBubbleView;
import com.alvevo.wedding.user.ui.ModifyGalleryItemView;
import com.alvevo.wedding.user.ui.ModifyGalleryVideoView;

public final class ActivityUserModifyBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Its type is RelativeLayout because bind casts the
   * supplied root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout avatarContainer;

  @NonNull
  public final View baseTabIndicator;

  /**
   * The four gallery item views come from the separate ids gallery_item_1 to gallery_item_4. bind
   * checks them in ascending order, so if several are missing the lowest-numbered one is the one
   * reported.
   */
  @NonNull
  public final ModifyGalleryItemView galleryItem1;

  @NonNull
  public final ModifyGalleryItemView galleryItem2;

  @NonNull
  public final ModifyGalleryItemView galleryItem3;

  @NonNull
  public final ModifyGalleryItemView galleryItem4;

  /**
   * Uses ModifyGalleryVideoView, a different type from the four item slots, and is bound from
   * gallery_item_video, which bind checks right after gallery_item_4.
   */
  @NonNull
  public final ModifyGalleryVideoView galleryItemVideo;

  @NonNull
  public final View requireTabIndicator;

  @NonNull
  public final WDBubbleView uploadVideoTips;

  @NonNull
  public final SimpleDraweeView userModifyAvatar;

  @NonNull
  public final TextView userModifyAvatarAward;

  @NonNull
  public final View userModifyAvatarCover;

  @NonNull
  public final RelativeLayout userModifyAvatarEdit;

  @NonNull
  public final TextView userModifyAvatarHint;

  @NonNull
  public final TextView userModifyAvatarTips;

  @NonNull
  public final TextView userModifyInfoAward;

  @NonNull
  public final TextView userModifyInfoTips;

  @NonNull
  public final PagerSlidingTabStripEx userModifyTabBar;

  @NonNull
  public final TopBar userModifyTopBar;

  @NonNull
  public final TextView userModifyTopTips;

  @NonNull
  public final ViewPager userModifyViewPager;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. The
   * constructor just stores the references and checks nothing itself.
   */
  private ActivityUserModifyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout avatarContainer, @NonNull View baseTabIndicator,
      @NonNull ModifyGalleryItemView galleryItem1, @NonNull ModifyGalleryItemView galleryItem2,
      @NonNull ModifyGalleryItemView galleryItem3, @NonNull ModifyGalleryItemView galleryItem4,
      @NonNull ModifyGalleryVideoView galleryItemVideo, @NonNull View requireTabIndicator,
      @NonNull WDBubbleView uploadVideoTips, @NonNull SimpleDraweeView userModifyAvatar,
      @NonNull TextView userModifyAvatarAward, @NonNull View userModifyAvatarCover,
      @NonNull RelativeLayout userModifyAvatarEdit, @NonNull TextView userModifyAvatarHint,
      @NonNull TextView userModifyAvatarTips, @NonNull TextView userModifyInfoAward,
      @NonNull TextView userModifyInfoTips, @NonNull PagerSlidingTabStripEx userModifyTabBar,
      @NonNull TopBar userModifyTopBar, @NonNull TextView userModifyTopTips,
      @NonNull ViewPager userModifyViewPager) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.baseTabIndicator = baseTabIndicator;
    this.galleryItem1 = galleryItem1;
    this.galleryItem2 = galleryItem2;
    this.galleryItem3 = galleryItem3;
    this.galleryItem4 = galleryItem4;
    this.galleryItemVideo = galleryItemVideo;
    this.requireTabIndicator = requireTabIndicator;
    this.uploadVideoTips = uploadVideoTips;
    this.userModifyAvatar = userModifyAvatar;
    this.userModifyAvatarAward = userModifyAvatarAward;
    this.userModifyAvatarCover = userModifyAvatarCover;
    this.userModifyAvatarEdit = userModifyAvatarEdit;
    this.userModifyAvatarHint = userModifyAvatarHint;
    this.userModifyAvatarTips = userModifyAvatarTips;
    this.userModifyInfoAward = userModifyInfoAward;
    this.userModifyInfoTips = userModifyInfoTips;
    this.userModifyTabBar = userModifyTabBar;
    this.userModifyTopBar = userModifyTopBar;
    this.userModifyTopTips = userModifyTopTips;
    this.userModifyViewPager = userModifyViewPager;
  }

  /**
   * Returns the root that was given to bind. For inflate, that is the freshly inflated layout
   * root, not the parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root gets no layout parameters from a parent
   * and the caller must place it in a hierarchy.
   */
  @NonNull
  public static ActivityUserModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so a given parent only supplies matching layout
   * parameters and bind receives the layout root rather than the parent. Attachment, if requested,
   * happens afterwards through addView. When attachToParent is true, parent must be non-null, or
   * addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityUserModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, one id at a time in the order written
   * below. The first null result ends the search, so a single call reports only one missing id
   * even if several are absent. rootView must itself be a RelativeLayout, or the cast at
   * construction throws ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static ActivityUserModifyBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Each failed lookup jumps to one shared error path. id always holds the id most recently
    // tried, which is the missing one when the block is left by break.
    missingId: {
      id = R.id.avatar_container;
      RelativeLayout avatarContainer = rootView.findViewById(id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.base_tab_indicator;
      View baseTabIndicator = rootView.findViewById(id);
      if (baseTabIndicator == null) {
        break missingId;
      }

      id = R.id.gallery_item_1;
      ModifyGalleryItemView galleryItem1 = rootView.findViewById(id);
      if (galleryItem1 == null) {
        break missingId;
      }

      id = R.id.gallery_item_2;
      ModifyGalleryItemView galleryItem2 = rootView.findViewById(id);
      if (galleryItem2 == null) {
        break missingId;
      }

      id = R.id.gallery_item_3;
      ModifyGalleryItemView galleryItem3 = rootView.findViewById(id);
      if (galleryItem3 == null) {
        break missingId;
      }

      id = R.id.gallery_item_4;
      ModifyGalleryItemView galleryItem4 = rootView.findViewById(id);
      if (galleryItem4 == null) {
        break missingId;
      }

      id = R.id.gallery_item_video;
      ModifyGalleryVideoView galleryItemVideo = rootView.findViewById(id);
      if (galleryItemVideo == null) {
        break missingId;
      }

      id = R.id.require_tab_indicator;
      View requireTabIndicator = rootView.findViewById(id);
      if (requireTabIndicator == null) {
        break missingId;
      }

      id = R.id.upload_video_tips;
      WDBubbleView uploadVideoTips = rootView.findViewById(id);
      if (uploadVideoTips == null) {
        break missingId;
      }

      id = R.id.user_modify_avatar;
      SimpleDraweeView userModifyAvatar = rootView.findViewById(id);
      if (userModifyAvatar == null) {
        break missingId;
      }

      id = R.id.user_modify_avatar_award;
      TextView userModifyAvatarAward = rootView.findViewById(id);
      if (userModifyAvatarAward == null) {
        break missingId;
      }

      id = R.id.user_modify_avatar_cover;
      View userModifyAvatarCover = rootView.findViewById(id);
      if (userModifyAvatarCover == null) {
        break missingId;
      }

      id = R.id.user_modify_avatar_edit;
      RelativeLayout userModifyAvatarEdit = rootView.findViewById(id);
      if (userModifyAvatarEdit == null) {
        break missingId;
      }

      id = R.id.user_modify_avatar_hint;
      TextView userModifyAvatarHint = rootView.findViewById(id);
      if (userModifyAvatarHint == null) {
        break missingId;
      }

      id = R.id.user_modify_avatar_tips;
      TextView userModifyAvatarTips = rootView.findViewById(id);
      if (userModifyAvatarTips == null) {
        break missingId;
      }

      id = R.id.user_modify_info_award;
      TextView userModifyInfoAward = rootView.findViewById(id);
      if (userModifyInfoAward == null) {
        break missingId;
      }

      id = R.id.user_modify_info_tips;
      TextView userModifyInfoTips = rootView.findViewById(id);
      if (userModifyInfoTips == null) {
        break missingId;
      }

      id = R.id.user_modify_tab_bar;
      PagerSlidingTabStripEx userModifyTabBar = rootView.findViewById(id);
      if (userModifyTabBar == null) {
        break missingId;
      }

      id = R.id.user_modify_top_bar;
      TopBar userModifyTopBar = rootView.findViewById(id);
      if (userModifyTopBar == null) {
        break missingId;
      }

      id = R.id.user_modify_top_tips;
      TextView userModifyTopTips = rootView.findViewById(id);
      if (userModifyTopTips == null) {
        break missingId;
      }

      // Last check; execution goes past it only if all twenty-one views were found.
      id = R.id.user_modify_view_pager;
      ViewPager userModifyViewPager = rootView.findViewById(id);
      if (userModifyViewPager == null) {
        break missingId;
      }

      return new ActivityUserModifyBinding((RelativeLayout) rootView, avatarContainer,
          baseTabIndicator, galleryItem1, galleryItem2, galleryItem3, galleryItem4,
          galleryItemVideo, requireTabIndicator, uploadVideoTips, userModifyAvatar,
          userModifyAvatarAward, userModifyAvatarCover, userModifyAvatarEdit, userModifyAvatarHint,
          userModifyAvatarTips, userModifyInfoAward, userModifyInfoTips, userModifyTabBar,
          userModifyTopBar, userModifyTopTips, userModifyViewPager);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the layout id rather than an integer. For example, a missing gallery_item_3 gives a message
    // ending in id/gallery_item_3.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here, at bind time, so the @NonNull fields never
    // hold null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
