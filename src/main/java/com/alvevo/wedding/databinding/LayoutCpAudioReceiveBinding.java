/*
 * Gives typed access to eighteen views of the audio-receive screen, among them the background
 * container, avatar, labels, timer, income view, message list, banner and the control buttons. Its
 * inflate does not return a new root. Inflate adds the layout's content into the caller's parent
 * and binds against that parent, so getRoot returns the container the caller supplied. Bind then
 * requires every listed ID to exist somewhere under that root, and it fails on the first one
 * missing.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.cp.ui.CPIncomeView;
import com.alvevo.wedding.cp.ui.CPMsgListView;
import com.alvevo.wedding.cp.ui.CPTimerTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.Banner;

import java.util.Objects;

public final class LayoutCpAudioReceiveBinding implements ViewBinding {
  /**
   * This holds whatever view was passed to bind, so after inflate it is the caller's parent and
   * not a view created here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout bgContainer;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView cpAudioNickname;

  @NonNull
  public final TextView cpAudioTopDuration;

  @NonNull
  public final CPTimerTextView callTimer;

  @NonNull
  public final CPIncomeView cpAudioTopIncome;

  @NonNull
  public final LinearLayout cpAudioRisk;

  @NonNull
  public final TextView riskText;

  @NonNull
  public final CPMsgListView audioChatMsg;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView audioBannerClose;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView cpAudioMinimize;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView settingsButton;

  @NonNull
  public final TextView expressionButton;

  @NonNull
  public final TextView muteButton;

  @NonNull
  public final TextView hangupButton;

  private LayoutCpAudioReceiveBinding(@NonNull View rootView, @NonNull FrameLayout bgContainer,
      @NonNull SimpleDraweeView avatar, @NonNull TextView cpAudioNickname,
      @NonNull TextView cpAudioTopDuration, @NonNull CPTimerTextView callTimer,
      @NonNull CPIncomeView cpAudioTopIncome, @NonNull LinearLayout cpAudioRisk,
      @NonNull TextView riskText, @NonNull CPMsgListView audioChatMsg, @NonNull Banner banner,
      @NonNull TextView audioBannerClose, @NonNull TextView backButton,
      @NonNull TextView cpAudioMinimize, @NonNull TextView shareButton,
      @NonNull TextView settingsButton, @NonNull TextView expressionButton,
      @NonNull TextView muteButton, @NonNull TextView hangupButton) {
    this.rootView = rootView;
    this.bgContainer = bgContainer;
    this.avatar = avatar;
    this.cpAudioNickname = cpAudioNickname;
    this.cpAudioTopDuration = cpAudioTopDuration;
    this.callTimer = callTimer;
    this.cpAudioTopIncome = cpAudioTopIncome;
    this.cpAudioRisk = cpAudioRisk;
    this.riskText = riskText;
    this.audioChatMsg = audioChatMsg;
    this.banner = banner;
    this.audioBannerClose = audioBannerClose;
    this.backButton = backButton;
    this.cpAudioMinimize = cpAudioMinimize;
    this.shareButton = shareButton;
    this.settingsButton = settingsButton;
    this.expressionButton = expressionButton;
    this.muteButton = muteButton;
    this.hangupButton = hangupButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attachToParent option here: the content is always added to parent, and parent
   * becomes the binding's root.
   */
  @NonNull
  public static LayoutCpAudioReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" instead of failing later inside the
    // inflater or in findViewById.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated content to
    // parent. That is why the return value is not used.
    inflater.inflate(R.layout.layout_cp_audio_receive, parent);
    // The lookups search the whole subtree of parent, not only the newly inflated content, so they
    // also see any views parent already held.
    return bind(parent);
  }

  @NonNull
  public static LayoutCpAudioReceiveBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order and stop at the first miss. Only that one ID is reported,
    // even when several are absent.
    missingId: {
      id = R.id.bg_container;
      FrameLayout bgContainer = rootView.findViewById(id);
      if (bgContainer == null) {
        break missingId;
      }

      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cp_audio_nickname;
      TextView cpAudioNickname = rootView.findViewById(id);
      if (cpAudioNickname == null) {
        break missingId;
      }

      id = R.id.cp_audio_top_duration;
      TextView cpAudioTopDuration = rootView.findViewById(id);
      if (cpAudioTopDuration == null) {
        break missingId;
      }

      id = R.id.call_timer;
      CPTimerTextView callTimer = rootView.findViewById(id);
      if (callTimer == null) {
        break missingId;
      }

      id = R.id.cp_audio_top_income;
      CPIncomeView cpAudioTopIncome = rootView.findViewById(id);
      if (cpAudioTopIncome == null) {
        break missingId;
      }

      id = R.id.cp_audio_risk;
      LinearLayout cpAudioRisk = rootView.findViewById(id);
      if (cpAudioRisk == null) {
        break missingId;
      }

      id = R.id.risk_text;
      TextView riskText = rootView.findViewById(id);
      if (riskText == null) {
        break missingId;
      }

      id = R.id.audio_chat_msg;
      CPMsgListView audioChatMsg = rootView.findViewById(id);
      if (audioChatMsg == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.audio_banner_close;
      TextView audioBannerClose = rootView.findViewById(id);
      if (audioBannerClose == null) {
        break missingId;
      }

      id = R.id.back_button;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cp_audio_minimize;
      TextView cpAudioMinimize = rootView.findViewById(id);
      if (cpAudioMinimize == null) {
        break missingId;
      }

      id = R.id.share_button;
      TextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.settings_button;
      TextView settingsButton = rootView.findViewById(id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.expression_button;
      TextView expressionButton = rootView.findViewById(id);
      if (expressionButton == null) {
        break missingId;
      }

      id = R.id.mute_button;
      TextView muteButton = rootView.findViewById(id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.hangup_button;
      TextView hangupButton = rootView.findViewById(id);
      if (hangupButton == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeeded, so every field of the new instance is
      // non-null.
      return new LayoutCpAudioReceiveBinding(rootView, bgContainer, avatar, cpAudioNickname,
          cpAudioTopDuration, callTimer, cpAudioTopIncome, cpAudioRisk, riskText, audioChatMsg,
          banner, audioBannerClose, backButton, cpAudioMinimize, shareButton, settingsButton,
          expressionButton, muteButton, hangupButton);
    }
    // If only mute_button were absent, the eleventh-to-last check would break, id would hold
    // R.id.mute_button, and the exception message would name that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
