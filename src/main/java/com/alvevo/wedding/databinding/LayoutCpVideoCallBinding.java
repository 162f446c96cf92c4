/*
 * Gives typed access to twenty views of the video call screen: the avatar, nickname and tips, two
 * VideoCardTipView cards, the supei container with its icon, title and time, wait images, the
 * beauty and fanzhuan labels, the bottom tips and deduction rows, and three action labels. Inflate
 * attaches the layout's content to the caller's parent and binds against that parent. Bind
 * requires every ID and throws on the first one missing, so a returned binding has no null fields.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.home.ui.VideoCardTipView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

public final class LayoutCpVideoCallBinding implements ViewBinding {
  /**
   * Holds the view given to bind. After inflate, that is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView cpVideoAvatar;

  @NonNull
  public final TextView cpVideoNickname;

  @NonNull
  public final TextView cpVideoCallTips;

  @NonNull
  public final VideoCardTipView videoCard;

  /**
   * Same view type as videoCard, but it is found through its own ID, menglian_video_card; both
   * must be present.
   */
  @NonNull
  public final VideoCardTipView menglianVideoCard;

  @NonNull
  public final LinearLayout cpVideoReceiveSupeiContainer;

  @NonNull
  public final SimpleDraweeView cpVideoSupeiIcon;

  @NonNull
  public final TextView cpVideoSupeiTitle;

  @NonNull
  public final TextView cpVideoSupeiTime;

  @NonNull
  public final TextView cpVideoReceiveTips;

  @NonNull
  public final ImageView cpVideoReceiveWait;

  @NonNull
  public final ImageView cpVideoMenglianReceiveWait;

  @NonNull
  public final TextView cpVideoBeauty;

  @NonNull
  public final TextView cpVideoFanzhuan;

  @NonNull
  public final TextView cpVideoCallBottomTips;

  @NonNull
  public final LinearLayout cpVideoCardBottomDeductionDesc;

  @NonNull
  public final TextView cpVideoBottomDeductionDesc;

  @NonNull
  public final TextView cpVideoCallActionLeft;

  @NonNull
  public final TextView cpVideoCallActionMenglian;

  @NonNull
  public final TextView cpVideoCallActionRight;

  private LayoutCpVideoCallBinding(@NonNull View rootView, @NonNull SimpleDraweeView cpVideoAvatar,
      @NonNull TextView cpVideoNickname, @NonNull TextView cpVideoCallTips,
      @NonNull VideoCardTipView videoCard, @NonNull VideoCardTipView menglianVideoCard,
      @NonNull LinearLayout cpVideoReceiveSupeiContainer,
      @NonNull SimpleDraweeView cpVideoSupeiIcon, @NonNull TextView cpVideoSupeiTitle,
      @NonNull TextView cpVideoSupeiTime, @NonNull TextView cpVideoReceiveTips,
      @NonNull ImageView cpVideoReceiveWait, @NonNull ImageView cpVideoMenglianReceiveWait,
      @NonNull TextView cpVideoBeauty, @NonNull TextView cpVideoFanzhuan,
      @NonNull TextView cpVideoCallBottomTips, @NonNull LinearLayout cpVideoCardBottomDeductionDesc,
      @NonNull TextView cpVideoBottomDeductionDesc, @NonNull TextView cpVideoCallActionLeft,
      @NonNull TextView cpVideoCallActionMenglian, @NonNull TextView cpVideoCallActionRight) {
    this.rootView = rootView;
    this.cpVideoAvatar = cpVideoAvatar;
    this.cpVideoNickname = cpVideoNickname;
    this.cpVideoCallTips = cpVideoCallTips;
    this.videoCard = videoCard;
    this.menglianVideoCard = menglianVideoCard;
    this.cpVideoReceiveSupeiContainer = cpVideoReceiveSupeiContainer;
    this.cpVideoSupeiIcon = cpVideoSupeiIcon;
    this.cpVideoSupeiTitle = cpVideoSupeiTitle;
    this.cpVideoSupeiTime = cpVideoSupeiTime;
    this.cpVideoReceiveTips = cpVideoReceiveTips;
    this.cpVideoReceiveWait = cpVideoReceiveWait;
    this.cpVideoMenglianReceiveWait = cpVideoMenglianReceiveWait;
    this.cpVideoBeauty = cpVideoBeauty;
    this.cpVideoFanzhuan = cpVideoFanzhuan;
    this.cpVideoCallBottomTips = cpVideoCallBottomTips;
    this.cpVideoCardBottomDeductionDesc = cpVideoCardBottomDeductionDesc;
    this.cpVideoBottomDeductionDesc = cpVideoBottomDeductionDesc;
    this.cpVideoCallActionLeft = cpVideoCallActionLeft;
    this.cpVideoCallActionMenglian = cpVideoCallActionMenglian;
    this.cpVideoCallActionRight = cpVideoCallActionRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No attach choice is offered: content always goes into parent, and parent becomes the root that
   * getRoot returns.
   */
  @NonNull
  public static LayoutCpVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with the message "parent" when no container is given.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, the inflater attaches the content to parent, and
    // the returned view is not needed.
    inflater.inflate(R.layout.layout_cp_video_call, parent);
    // Searches begin at parent, so views that parent held before this call are included in the
    // lookups too.
    return bind(parent);
  }

  @NonNull
  public static LayoutCpVideoCallBinding bind(@NonNull View rootView) {
    int id;
    // The twenty lookups run in a fixed order, and only the first missing ID ever reaches the
    // exception.
    missingId: {
      id = R.id.cp_video_avatar;
      SimpleDraweeView cpVideoAvatar = rootView.findViewById(id);
      if (cpVideoAvatar == null) {
        break missingId;
      }

      id = R.id.cp_video_nickname;
      TextView cpVideoNickname = rootView.findViewById(id);
      if (cpVideoNickname == null) {
        break missingId;
      }

      id = R.id.cp_video_call_tips;
      TextView cpVideoCallTips = rootView.findViewById(id);
      if (cpVideoCallTips == null) {
        break missingId;
      }

      id = R.id.video_card;
      VideoCardTipView videoCard = rootView.findViewById(id);
      if (videoCard == null) {
        break missingId;
      }

      // This lookup is separate from video_card; a layout that has only one of the two cards still
      // fails here.
      id = R.id.menglian_video_card;
      VideoCardTipView menglianVideoCard = rootView.findViewById(id);
      if (menglianVideoCard == null) {
        break missingId;
      }

      id = R.id.cp_video_receive_supei_container;
      LinearLayout cpVideoReceiveSupeiContainer = rootView.findViewById(id);
      if (cpVideoReceiveSupeiContainer == null) {
        break missingId;
      }

      id = R.id.cp_video_supei_icon;
      SimpleDraweeView cpVideoSupeiIcon = rootView.findViewById(id);
      if (cpVideoSupeiIcon == null) {
        break missingId;
      }

      id = R.id.cp_video_supei_title;
      TextView cpVideoSupeiTitle = rootView.findViewById(id);
      if (cpVideoSupeiTitle == null) {
        break missingId;
      }

      id = R.id.cp_video_supei_time;
      TextView cpVideoSupeiTime = rootView.findViewById(id);
      if (cpVideoSupeiTime == null) {
        break missingId;
      }

      id = R.id.cp_video_receive_tips;
      TextView cpVideoReceiveTips = rootView.findViewById(id);
      if (cpVideoReceiveTips == null) {
        break missingId;
      }

      id = R.id.cp_video_receive_wait;
      ImageView cpVideoReceiveWait = rootView.findViewById(id);
      if (cpVideoReceiveWait == null) {
        break missingId;
      }

      // A second wait image with its own ID; it is required even though cp_video_receive_wait was
      // already found.
      id = R.id.cp_video_menglian_receive_wait;
      ImageView cpVideoMenglianReceiveWait = rootView.findViewById(id);
      if (cpVideoMenglianReceiveWait == null) {
        break missingId;
      }

      id = R.id.cp_video_beauty;
      TextView cpVideoBeauty = rootView.findViewById(id);
      if (cpVideoBeauty == null) {
        break missingId;
      }

      id = R.id.cp_video_fanzhuan;
      TextView cpVideoFanzhuan = rootView.findViewById(id);
      if (cpVideoFanzhuan == null) {
        break missingId;
      }

      id = R.id.cp_video_call_bottom_tips;
      TextView cpVideoCallBottomTips = rootView.findViewById(id);
      if (cpVideoCallBottomTips == null) {
        break missingId;
      }

      id = R.id.cp_video_card_bottom_deduction_desc;
      LinearLayout cpVideoCardBottomDeductionDesc = rootView.findViewById(id);
      if (cpVideoCardBottomDeductionDesc == null) {
        break missingId;
      }

      id = R.id.cp_video_bottom_deduction_desc;
      TextView cpVideoBottomDeductionDesc = rootView.findViewById(id);
      if (cpVideoBottomDeductionDesc == null) {
        break missingId;
      }

      id = R.id.cp_video_call_action_left;
      TextView cpVideoCallActionLeft = rootView.findViewById(id);
      if (cpVideoCallActionLeft == null) {
        break missingId;
      }

      id = R.id.cp_video_call_action_menglian;
      TextView cpVideoCallActionMenglian = rootView.findViewById(id);
      if (cpVideoCallActionMenglian == null) {
        break missingId;
      }

      id = R.id.cp_video_call_action_right;
      TextView cpVideoCallActionRight = rootView.findViewById(id);
      if (cpVideoCallActionRight == null) {
        break missingId;
      }

      // Reached only when all twenty views were found; the argument order must match the
      // constructor's parameters.
      return new LayoutCpVideoCallBinding(rootView, cpVideoAvatar, cpVideoNickname, cpVideoCallTips,
          videoCard, menglianVideoCard, cpVideoReceiveSupeiContainer, cpVideoSupeiIcon,
          cpVideoSupeiTitle, cpVideoSupeiTime, cpVideoReceiveTips, cpVideoReceiveWait,
          cpVideoMenglianReceiveWait, cpVideoBeauty, cpVideoFanzhuan, cpVideoCallBottomTips,
          cpVideoCardBottomDeductionDesc, cpVideoBottomDeductionDesc, cpVideoCallActionLeft,
          cpVideoCallActionMenglian, cpVideoCallActionRight);
    }
    // If cp_video_call_action_right is the only view missing, nineteen lookups pass, id ends as
    // R.id.cp_video_call_action_right, and its resource name is looked up for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as a NullPointerException, not as a resource error, whichever ID is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
