/*
 * Gives typed access to the main banner's three panels, video, audio and party. Each panel is a
 * RelativeLayout with an image and an animation SimpleDraweeView. The video and audio panels also
 * carry a checkbox image and a status text, and the video panel has a VideoCardTipView as well.
 * Inflate puts the layout's content into the caller's parent and binds against that parent. Bind
 * requires all fourteen IDs and stops at the first one missing.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.home.ui.VideoCardTipView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

public final class LayoutCpMainBannerBinding implements ViewBinding {
  /**
   * After inflate, this is the caller's parent, so getRoot returns that container rather than a
   * view created here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout cpBannerVideo;

  @NonNull
  public final SimpleDraweeView cpBannerVideoImage;

  @NonNull
  public final SimpleDraweeView cpBannerVideoAnim;

  @NonNull
  public final ImageView videoCheckbox;

  @NonNull
  public final TextView videoMatchStatus;

  @NonNull
  public final VideoCardTipView cardCountView;

  @NonNull
  public final RelativeLayout cpBannerAudio;

  @NonNull
  public final SimpleDraweeView cpBannerAudioImage;

  @NonNull
  public final SimpleDraweeView cpBannerAudioAnim;

  @NonNull
  public final ImageView voiceCheckbox;

  @NonNull
  public final TextView voiceMatchStatus;

  @NonNull
  public final RelativeLayout cpBannerParty;

  @NonNull
  public final SimpleDraweeView cpBannerPartyImage;

  @NonNull
  public final SimpleDraweeView cpBannerPartyAnim;

  private LayoutCpMainBannerBinding(@NonNull View rootView, @NonNull RelativeLayout cpBannerVideo,
      @NonNull SimpleDraweeView cpBannerVideoImage, @NonNull SimpleDraweeView cpBannerVideoAnim,
      @NonNull ImageView videoCheckbox, @NonNull TextView videoMatchStatus,
      @NonNull VideoCardTipView cardCountView, @NonNull RelativeLayout cpBannerAudio,
      @NonNull SimpleDraweeView cpBannerAudioImage, @NonNull SimpleDraweeView cpBannerAudioAnim,
      @NonNull ImageView voiceCheckbox, @NonNull TextView voiceMatchStatus,
      @NonNull RelativeLayout cpBannerParty, @NonNull SimpleDraweeView cpBannerPartyImage,
      @NonNull SimpleDraweeView cpBannerPartyAnim) {
    this.rootView = rootView;
    this.cpBannerVideo = cpBannerVideo;
    this.cpBannerVideoImage = cpBannerVideoImage;
    this.cpBannerVideoAnim = cpBannerVideoAnim;
    this.videoCheckbox = videoCheckbox;
    this.videoMatchStatus = videoMatchStatus;
    this.cardCountView = cardCountView;
    this.cpBannerAudio = cpBannerAudio;
    this.cpBannerAudioImage = cpBannerAudioImage;
    this.cpBannerAudioAnim = cpBannerAudioAnim;
    this.voiceCheckbox = voiceCheckbox;
    this.voiceMatchStatus = voiceMatchStatus;
    this.cpBannerParty = cpBannerParty;
    this.cpBannerPartyImage = cpBannerPartyImage;
    this.cpBannerPartyAnim = cpBannerPartyAnim;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Always attaches the inflated content to parent and then binds parent. Bind therefore searches
   * everything under parent, including views that were there before the call.
   */
  @NonNull
  public static LayoutCpMainBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Because root is non-null and there is no attach flag, LayoutInflater adds the content to
    // parent itself.
    inflater.inflate(R.layout.layout_cp_main_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCpMainBannerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go panel by panel, video first, then audio, then party. A missing view in an earlier
    // panel hides any misses in later panels.
    missingId: {
      id = R.id.cp_banner_video;
      RelativeLayout cpBannerVideo = rootView.findViewById(id);
      if (cpBannerVideo == null) {
        break missingId;
      }

      id = R.id.cp_banner_video_image;
      SimpleDraweeView cpBannerVideoImage = rootView.findViewById(id);
      if (cpBannerVideoImage == null) {
        break missingId;
      }

      id = R.id.cp_banner_video_anim;
      SimpleDraweeView cpBannerVideoAnim = rootView.findViewById(id);
      if (cpBannerVideoAnim == null) {
        break missingId;
      }

      id = R.id.video_checkbox;
      ImageView videoCheckbox = rootView.findViewById(id);
      if (videoCheckbox == null) {
        break missingId;
      }

      id = R.id.video_match_status;
      TextView videoMatchStatus = rootView.findViewById(id);
      if (videoMatchStatus == null) {
        break missingId;
      }

      id = R.id.card_count_view;
      VideoCardTipView cardCountView = rootView.findViewById(id);
      if (cardCountView == null) {
        break missingId;
      }

      id = R.id.cp_banner_audio;
      RelativeLayout cpBannerAudio = rootView.findViewById(id);
      if (cpBannerAudio == null) {
        break missingId;
      }

      id = R.id.cp_banner_audio_image;
      SimpleDraweeView cpBannerAudioImage = rootView.findViewById(id);
      if (cpBannerAudioImage == null) {
        break missingId;
      }

      id = R.id.cp_banner_audio_anim;
      SimpleDraweeView cpBannerAudioAnim = rootView.findViewById(id);
      if (cpBannerAudioAnim == null) {
        break missingId;
      }

      id = R.id.voice_checkbox;
      ImageView voiceCheckbox = rootView.findViewById(id);
      if (voiceCheckbox == null) {
        break missingId;
      }

      id = R.id.voice_match_status;
      TextView voiceMatchStatus = rootView.findViewById(id);
      if (voiceMatchStatus == null) {
        break missingId;
      }

      id = R.id.cp_banner_party;
      RelativeLayout cpBannerParty = rootView.findViewById(id);
      if (cpBannerParty == null) {
        break missingId;
      }

      id = R.id.cp_banner_party_image;
      SimpleDraweeView cpBannerPartyImage = rootView.findViewById(id);
      if (cpBannerPartyImage == null) {
        break missingId;
      }

      id = R.id.cp_banner_party_anim;
      SimpleDraweeView cpBannerPartyAnim = rootView.findViewById(id);
      if (cpBannerPartyAnim == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the fields keep the same order as the
      // lookups.
      return new LayoutCpMainBannerBinding(rootView, cpBannerVideo, cpBannerVideoImage,
          cpBannerVideoAnim, videoCheckbox, videoMatchStatus, cardCountView, cpBannerAudio,
          cpBannerAudioImage, cpBannerAudioAnim, voiceCheckbox, voiceMatchStatus, cpBannerParty,
          cpBannerPartyImage, cpBannerPartyAnim);
    }
    // For example, if voice_checkbox is absent, the checks through cp_banner_audio_anim pass, then
    // id holds R.id.voice_checkbox, and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
