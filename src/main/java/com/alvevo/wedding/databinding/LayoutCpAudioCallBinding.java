/*
 * Binds fifteen typed child views of the audio call layout. Unlike the row bindings, inflate here
 * always adds the layout's views straight into the given parent and then binds from parent, so the
 * binding's root is the caller's container rather than a view the layout created. bind accepts any
 * View as root, casting nothing, and looks up each child by id in a fixed order, failing with the
 * resource name of the first one missing.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvevo.lover.R;

import java.util.Objects;

public final class LayoutCpAudioCallBinding implements ViewBinding {
  /**
   * Held as a plain View: after inflate this is the parent container passed in, not a view
   * inflated from the layout, so getRoot returns the caller's own ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView cpAudioAvatar;

  @NonNull
  public final RelativeLayout cpAudioAvatarContainer;

  @NonNull
  public final TextView cpAudioAvatarDesc;

  @NonNull
  public final ConstraintLayout cpAudioBottomCallAction;

  @NonNull
  public final TextView cpAudioBottomDeductionDesc;

  @NonNull
  public final TextView cpAudioCallActionLeft;

  @NonNull
  public final TextView cpAudioCallActionRight;

  @NonNull
  public final TextView cpAudioCallTips;

  @NonNull
  public final TextView cpAudioNickname;

  @NonNull
  public final RelativeLayout cpAudioReceiveSupeiContainer;

  @NonNull
  public final TextView cpAudioReceiveTips;

  @NonNull
  public final ImageView cpAudioReceiveWait;

  @NonNull
  public final SimpleDraweeView cpAudioSupeiAnim;

  @NonNull
  public final TextView cpAudioSupeiTime;

  @NonNull
  public final TextView cpAudioSupeiTitle;

  private LayoutCpAudioCallBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView cpAudioAvatar, @NonNull RelativeLayout cpAudioAvatarContainer,
      @NonNull TextView cpAudioAvatarDesc,
      @NonNull ConstraintLayout cpAudioBottomCallAction,
      @NonNull TextView cpAudioBottomDeductionDesc, @NonNull TextView cpAudioCallActionLeft,
      @NonNull TextView cpAudioCallActionRight, @NonNull TextView cpAudioCallTips,
      @NonNull TextView cpAudioNickname, @NonNull RelativeLayout cpAudioReceiveSupeiContainer,
      @NonNull TextView cpAudioReceiveTips, @NonNull ImageView cpAudioReceiveWait,
      @NonNull SimpleDraweeView cpAudioSupeiAnim, @NonNull TextView cpAudioSupeiTime,
      @NonNull TextView cpAudioSupeiTitle) {
    this.rootView = rootView;
    this.cpAudioAvatar = cpAudioAvatar;
    this.cpAudioAvatarContainer = cpAudioAvatarContainer;
    this.cpAudioAvatarDesc = cpAudioAvatarDesc;
    this.cpAudioBottomCallAction = cpAudioBottomCallAction;
    this.cpAudioBottomDeductionDesc = cpAudioBottomDeductionDesc;
    this.cpAudioCallActionLeft = cpAudioCallActionLeft;
    this.cpAudioCallActionRight = cpAudioCallActionRight;
    this.cpAudioCallTips = cpAudioCallTips;
    this.cpAudioNickname = cpAudioNickname;
    this.cpAudioReceiveSupeiContainer = cpAudioReceiveSupeiContainer;
    this.cpAudioReceiveTips = cpAudioReceiveTips;
    this.cpAudioReceiveWait = cpAudioReceiveWait;
    this.cpAudioSupeiAnim = cpAudioSupeiAnim;
    this.cpAudioSupeiTime = cpAudioSupeiTime;
    this.cpAudioSupeiTitle = cpAudioSupeiTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCpAudioCallBinding bind(@NonNull View rootView) {
    // Leaves the block on the first missing view so that its id can be reported.
    int id;
    // id is assigned before each of the fifteen lookups so that after a break it names the failing
    // view; for example, with cp_audio_nickname missing, the eight earlier lookups pass and the
    // message carries that view's resource name.
    missingId: {
      id = R.id.cp_audio_avatar;
      SimpleDraweeView cpAudioAvatar = rootView.findViewById(id);
      if (cpAudioAvatar == null) {
        break missingId;
      }

      id = R.id.cp_audio_avatar_container;
      RelativeLayout cpAudioAvatarContainer = rootView.findViewById(id);
      if (cpAudioAvatarContainer == null) {
        break missingId;
      }

      id = R.id.cp_audio_avatar_desc;
      TextView cpAudioAvatarDesc = rootView.findViewById(id);
      if (cpAudioAvatarDesc == null) {
        break missingId;
      }

      id = R.id.cp_audio_bottom_call_action;
      // The view's class is checked only by the typed assignment from findViewById; a view with
      // this id but another class fails with ClassCastException rather than the missing-view
      // message.
      ConstraintLayout cpAudioBottomCallAction = rootView.findViewById(id);
      if (cpAudioBottomCallAction == null) {
        break missingId;
      }

      id = R.id.cp_audio_bottom_deduction_desc;
      TextView cpAudioBottomDeductionDesc = rootView.findViewById(id);
      if (cpAudioBottomDeductionDesc == null) {
        break missingId;
      }

      id = R.id.cp_audio_call_action_left;
      TextView cpAudioCallActionLeft = rootView.findViewById(id);
      if (cpAudioCallActionLeft == null) {
        break missingId;
      }

      id = R.id.cp_audio_call_action_right;
      TextView cpAudioCallActionRight = rootView.findViewById(id);
      if (cpAudioCallActionRight == null) {
        break missingId;
      }

      id = R.id.cp_audio_call_tips;
      TextView cpAudioCallTips = rootView.findViewById(id);
      if (cpAudioCallTips == null) {
        break missingId;
      }

      id = R.id.cp_audio_nickname;
      TextView cpAudioNickname = rootView.findViewById(id);
      if (cpAudioNickname == null) {
        break missingId;
      }

      id = R.id.cp_audio_receive_supei_container;
      RelativeLayout cpAudioReceiveSupeiContainer = rootView.findViewById(id);
      if (cpAudioReceiveSupeiContainer == null) {
        break missingId;
      }

      id = R.id.cp_audio_receive_tips;
      TextView cpAudioReceiveTips = rootView.findViewById(id);
      if (cpAudioReceiveTips == null) {
        break missingId;
      }

      id = R.id.cp_audio_receive_wait;
      ImageView cpAudioReceiveWait = rootView.findViewById(id);
      if (cpAudioReceiveWait == null) {
        break missingId;
      }

      id = R.id.cp_audio_supei_anim;
      SimpleDraweeView cpAudioSupeiAnim = rootView.findViewById(id);
      if (cpAudioSupeiAnim == null) {
        break missingId;
      }

      id = R.id.cp_audio_supei_time;
      TextView cpAudioSupeiTime = rootView.findViewById(id);
      if (cpAudioSupeiTime == null) {
        break missingId;
      }

      id = R.id.cp_audio_supei_title;
      TextView cpAudioSupeiTitle = rootView.findViewById(id);
      if (cpAudioSupeiTitle == null) {
        break missingId;
      }

      // No cast is applied to rootView, so whatever View was searched becomes the root; all
      // fifteen children are non-null on this path.
      return new LayoutCpAudioCallBinding(rootView, cpAudioAvatar, cpAudioAvatarContainer,
          cpAudioAvatarDesc, cpAudioBottomCallAction, cpAudioBottomDeductionDesc,
          cpAudioCallActionLeft, cpAudioCallActionRight, cpAudioCallTips, cpAudioNickname,
          cpAudioReceiveSupeiContainer, cpAudioReceiveTips, cpAudioReceiveWait, cpAudioSupeiAnim,
          cpAudioSupeiTime, cpAudioSupeiTitle);
    }
    // getResourceName expands the numeric id for the message, and itself throws
    // Resources.NotFoundException for an id these resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutCpAudioCallBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory here because the layout is always attached to it; a null parent fails at
    // once with a NullPointerException whose message is "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent, so the new views go straight into it; each call
    // adds another copy of the layout to that parent.
    inflater.inflate(R.layout.layout_cp_audio_call, parent);
    // bind searches from parent, so the lookups also cover parent's other children, and parent
    // itself, not an inflated view, becomes the root.
    return bind(parent);
  }
}
