/*
 * Binds the layout_cp_video_receive layout to 26 typed, final fields so callers reach each child
 * view without their own lookups. inflate attaches the layout to a required parent and passes that
 * parent to bind. bind resolves every id in a fixed order. It either builds the binding through
 * the private constructor or throws, naming the first id it could not find. After construction
 * nothing changes, and getRoot returns whichever view bind was given.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.cp.ui.CPIncomeView;
import com.alvevo.wedding.cp.ui.CPTimerTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.Banner;

import java.util.Objects;

/**
 * Implementing ViewBinding lets generic code handle this class through getRoot alone. Being final
 * with a private constructor, instances come only from the two static factories.
 */
public final class LayoutCpVideoReceiveBinding implements ViewBinding {
  /**
   * Typed as a plain View because bind accepts any view. When the binding comes from inflate, this
   * is the caller's parent container rather than a view created from the layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Every public field below is final and assigned once in the constructor. bind reaches the
   * constructor only after all lookups returned non-null, so none of them is null in a built
   * binding.
   */
  @NonNull
  public final LinearLayout cpAvatarContainer;

  @NonNull
  public final SimpleDraweeView cpVideoAvatar;

  @NonNull
  public final TextView cpVideoNickname;

  @NonNull
  public final TextView cpVideoTopTime;

  @NonNull
  public final FrameLayout cpVideoIncomeContainer;

  /**
   * findViewById is generic, so the assignment in bind casts to CPIncomeView. A view with this id
   * but another class fails with ClassCastException at bind time, not with the missing-id error.
   */
  @NonNull
  public final CPIncomeView cpVideoIncome;

  @NonNull
  public final LinearLayout cpVideoRisk;

  @NonNull
  public final TextView cpVideoRiskText;

  /**
   * Declared as a plain View, so any view class in the layout satisfies this slot as long as the
   * id exists.
   */
  @NonNull
  public final View videoChatTopDivider;

  /**
   * Only the view itself is bound here. This class sets no adapter or layout manager, so it shows
   * no items until the caller provides them.
   */
  @NonNull
  public final RecyclerView videoChatMsg;

  @NonNull
  public final Banner videoBanner;

  @NonNull
  public final TextView videoBannerClose;

  @NonNull
  public final LinearLayout cpBottomReceivedAction;

  @NonNull
  public final TextView cpReceivedDuration;

  @NonNull
  public final CPTimerTextView cpReceivedTimer;

  @NonNull
  public final TextView cpVideoMinimize;

  @NonNull
  public final TextView cpVideoMore;

  @NonNull
  public final TextView cpVideoFanzhuan;

  @NonNull
  public final TextView cpVideoBeauty;

  @NonNull
  public final TextView cpVideoBiaoqing;

  @NonNull
  public final TextView cpVideoGift;

  @NonNull
  public final TextView cpVideoChat;

  @NonNull
  public final TextView cpVideoMute;

  @NonNull
  public final TextView cpVideoClean;

  @NonNull
  public final TextView cpVideoMenglian;

  @NonNull
  public final TextView cpVideoHangup;

  /**
   * Private, so bind is the only caller and the non-null contract holds. Many parameters share the
   * TextView type, so a swapped pair here or in the call at the end of bind would still compile.
   */
  private LayoutCpVideoReceiveBinding(@NonNull View rootView,
      @NonNull LinearLayout cpAvatarContainer, @NonNull SimpleDraweeView cpVideoAvatar,
      @NonNull TextView cpVideoNickname, @NonNull TextView cpVideoTopTime,
      @NonNull FrameLayout cpVideoIncomeContainer, @NonNull CPIncomeView cpVideoIncome,
      @NonNull LinearLayout cpVideoRisk, @NonNull TextView cpVideoRiskText,
      @NonNull View videoChatTopDivider, @NonNull RecyclerView videoChatMsg,
      @NonNull Banner videoBanner, @NonNull TextView videoBannerClose,
      @NonNull LinearLayout cpBottomReceivedAction, @NonNull TextView cpReceivedDuration,
      @NonNull CPTimerTextView cpReceivedTimer, @NonNull TextView cpVideoMinimize,
      @NonNull TextView cpVideoMore, @NonNull TextView cpVideoFanzhuan,
      @NonNull TextView cpVideoBeauty, @NonNull TextView cpVideoBiaoqing,
      @NonNull TextView cpVideoGift, @NonNull TextView cpVideoChat, @NonNull TextView cpVideoMute,
      @NonNull TextView cpVideoClean, @NonNull TextView cpVideoMenglian,
      @NonNull TextView cpVideoHangup) {
    this.rootView = rootView;
    this.cpAvatarContainer = cpAvatarContainer;
    this.cpVideoAvatar = cpVideoAvatar;
    this.cpVideoNickname = cpVideoNickname;
    this.cpVideoTopTime = cpVideoTopTime;
    this.cpVideoIncomeContainer = cpVideoIncomeContainer;
    this.cpVideoIncome = cpVideoIncome;
    this.cpVideoRisk = cpVideoRisk;
    this.cpVideoRiskText = cpVideoRiskText;
    this.videoChatTopDivider = videoChatTopDivider;
    this.videoChatMsg = videoChatMsg;
    this.videoBanner = videoBanner;
    this.videoBannerClose = videoBannerClose;
    this.cpBottomReceivedAction = cpBottomReceivedAction;
    this.cpReceivedDuration = cpReceivedDuration;
    this.cpReceivedTimer = cpReceivedTimer;
    this.cpVideoMinimize = cpVideoMinimize;
    this.cpVideoMore = cpVideoMore;
    this.cpVideoFanzhuan = cpVideoFanzhuan;
    this.cpVideoBeauty = cpVideoBeauty;
    this.cpVideoBiaoqing = cpVideoBiaoqing;
    this.cpVideoGift = cpVideoGift;
    this.cpVideoChat = cpVideoChat;
    this.cpVideoMute = cpVideoMute;
    this.cpVideoClean = cpVideoClean;
    this.cpVideoMenglian = cpVideoMenglian;
    this.cpVideoHangup = cpVideoHangup;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view handed to bind. After the two-argument inflate, this is the parent
    // container that already holds the inflated children.
    return rootView;
  }

  @NonNull
  public static LayoutCpVideoReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a message naming parent. This layout is always inflated into a parent, so
    // there is no detached variant.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the content to parent. The returned view is discarded
    // because the lookups below run against parent itself.
    inflater.inflate(R.layout.layout_cp_video_receive, parent);
    // findViewById searches parent and everything under it and returns the first match. A view
    // with a matching id that parent already held could therefore be bound instead of the inflated
    // one.
    return bind(parent);
  }

  @NonNull
  public static LayoutCpVideoReceiveBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each step assigns id before its lookup and breaks out on null. The first missing view in
    // this order decides the error, and later ids are never checked.
    missingId: {
      id = R.id.cp_avatar_container;
      LinearLayout cpAvatarContainer = rootView.findViewById(id);
      if (cpAvatarContainer == null) {
        break missingId;
      }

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

      id = R.id.cp_video_top_time;
      TextView cpVideoTopTime = rootView.findViewById(id);
      if (cpVideoTopTime == null) {
        break missingId;
      }

      id = R.id.cp_video_income_container;
      FrameLayout cpVideoIncomeContainer = rootView.findViewById(id);
      if (cpVideoIncomeContainer == null) {
        break missingId;
      }

      id = R.id.cp_video_income;
      CPIncomeView cpVideoIncome = rootView.findViewById(id);
      if (cpVideoIncome == null) {
        break missingId;
      }

      id = R.id.cp_video_risk;
      LinearLayout cpVideoRisk = rootView.findViewById(id);
      if (cpVideoRisk == null) {
        break missingId;
      }

      id = R.id.cp_video_risk_text;
      TextView cpVideoRiskText = rootView.findViewById(id);
      if (cpVideoRiskText == null) {
        break missingId;
      }

      id = R.id.video_chat_top_divider;
      View videoChatTopDivider = rootView.findViewById(id);
      if (videoChatTopDivider == null) {
        break missingId;
      }

      id = R.id.video_chat_msg;
      RecyclerView videoChatMsg = rootView.findViewById(id);
      if (videoChatMsg == null) {
        break missingId;
      }

      id = R.id.video_banner;
      Banner videoBanner = rootView.findViewById(id);
      if (videoBanner == null) {
        break missingId;
      }

      id = R.id.video_banner_close;
      TextView videoBannerClose = rootView.findViewById(id);
      if (videoBannerClose == null) {
        break missingId;
      }

      id = R.id.cp_bottom_received_action;
      LinearLayout cpBottomReceivedAction = rootView.findViewById(id);
      if (cpBottomReceivedAction == null) {
        break missingId;
      }

      id = R.id.cp_received_duration;
      TextView cpReceivedDuration = rootView.findViewById(id);
      if (cpReceivedDuration == null) {
        break missingId;
      }

      id = R.id.cp_received_timer;
      CPTimerTextView cpReceivedTimer = rootView.findViewById(id);
      if (cpReceivedTimer == null) {
        break missingId;
      }

      id = R.id.cp_video_minimize;
      TextView cpVideoMinimize = rootView.findViewById(id);
      if (cpVideoMinimize == null) {
        break missingId;
      }

      id = R.id.cp_video_more;
      TextView cpVideoMore = rootView.findViewById(id);
      if (cpVideoMore == null) {
        break missingId;
      }

      id = R.id.cp_video_fanzhuan;
      TextView cpVideoFanzhuan = rootView.findViewById(id);
      if (cpVideoFanzhuan == null) {
        break missingId;
      }

      id = R.id.cp_video_beauty;
      TextView cpVideoBeauty = rootView.findViewById(id);
      if (cpVideoBeauty == null) {
        break missingId;
      }

      id = R.id.cp_video_biaoqing;
      TextView cpVideoBiaoqing = rootView.findViewById(id);
      if (cpVideoBiaoqing == null) {
        break missingId;
      }

      id = R.id.cp_video_gift;
      TextView cpVideoGift = rootView.findViewById(id);
      if (cpVideoGift == null) {
        break missingId;
      }

      id = R.id.cp_video_chat;
      TextView cpVideoChat = rootView.findViewById(id);
      if (cpVideoChat == null) {
        break missingId;
      }

      id = R.id.cp_video_mute;
      TextView cpVideoMute = rootView.findViewById(id);
      if (cpVideoMute == null) {
        break missingId;
      }

      id = R.id.cp_video_clean;
      TextView cpVideoClean = rootView.findViewById(id);
      if (cpVideoClean == null) {
        break missingId;
      }

      id = R.id.cp_video_menglian;
      TextView cpVideoMenglian = rootView.findViewById(id);
      if (cpVideoMenglian == null) {
        break missingId;
      }

      // Last lookup. Getting past it means all 26 views were found.
      id = R.id.cp_video_hangup;
      TextView cpVideoHangup = rootView.findViewById(id);
      if (cpVideoHangup == null) {
        break missingId;
      }

      // Argument order must mirror the constructor parameters exactly.
      return new LayoutCpVideoReceiveBinding(rootView, cpAvatarContainer, cpVideoAvatar,
          cpVideoNickname, cpVideoTopTime, cpVideoIncomeContainer, cpVideoIncome, cpVideoRisk,
          cpVideoRiskText, videoChatTopDivider, videoChatMsg, videoBanner, videoBannerClose,
          cpBottomReceivedAction, cpReceivedDuration, cpReceivedTimer, cpVideoMinimize, cpVideoMore,
          cpVideoFanzhuan, cpVideoBeauty, cpVideoBiaoqing, cpVideoGift, cpVideoChat, cpVideoMute,
          cpVideoClean, cpVideoMenglian, cpVideoHangup);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name; a missing cp_video_nickname, for example, yields a name ending in id/cp_video_nickname
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partially bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
