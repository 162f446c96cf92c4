/*
 * Holds typed references to the user card shown in chat: a ConstraintLayout root with a
 * live-status icon and text, avatar, nickname, sex-and-age view, a short text line and a red dot.
 * inflate creates the tree without attaching, optionally adds it to the parent, and hands it to
 * bind. bind walks seven ids in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first id not found. The layout field and the root are the same
 * view.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvevo.lover.R;
import com.alvevo.wedding.user.ui.SexAgeTextView;

public final class ChatMsgUserCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView livingRightIcon;

  @NonNull
  public final TextView livingRightText;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final SexAgeTextView sexAge;

  @NonNull
  public final TextView simpleText;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final View redDot;

  private ChatMsgUserCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView livingRightIcon, @NonNull TextView livingRightText,
      @NonNull SimpleDraweeView avatar, @NonNull TextView nickname, @NonNull SexAgeTextView sexAge,
      @NonNull TextView simpleText, @NonNull ConstraintLayout layout, @NonNull View redDot) {
    this.rootView = rootView;
    this.livingRightIcon = livingRightIcon;
    this.livingRightText = livingRightText;
    this.avatar = avatar;
    this.nickname = nickname;
    this.sexAge = sexAge;
    this.simpleText = simpleText;
    this.layout = layout;
    this.redDot = redDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMsgUserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand only when attachToParent is true, so the
    // returned binding wraps the layout root and not the parent.
    View root = inflater.inflate(R.layout.chat_msg_user_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMsgUserCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported: with both living_right_text and
      // tv_nickname absent, the message names living_right_text because it is checked first.
      id = R.id.living_right_icon;
      SimpleDraweeView livingRightIcon = (SimpleDraweeView) rootView.findViewById(id);
      if (livingRightIcon == null) {
        break missingId;
      }

      id = R.id.living_right_text;
      TextView livingRightText = (TextView) rootView.findViewById(id);
      if (livingRightText == null) {
        break missingId;
      }

      id = R.id.sdv_avatar;
      SimpleDraweeView avatar = (SimpleDraweeView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView nickname = (TextView) rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.tv_sex_age;
      SexAgeTextView sexAge = (SexAgeTextView) rootView.findViewById(id);
      if (sexAge == null) {
        break missingId;
      }

      id = R.id.tv_simple;
      TextView simpleText = (TextView) rootView.findViewById(id);
      if (simpleText == null) {
        break missingId;
      }

      // layout needs no lookup because it is the root itself; id is left unchanged here, and the
      // cast throws ClassCastException if the root is some other type.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.v_red_dot;
      // redDot is typed as a plain View, so any widget declared with this id satisfies the lookup.
      View redDot = rootView.findViewById(id);
      if (redDot == null) {
        break missingId;
      }

      return new ChatMsgUserCardBinding((ConstraintLayout) rootView, livingRightIcon,
          livingRightText, avatar, nickname, sexAge, simpleText, layout, redDot);
    }
    // The resource name replaces the integer id in the message so the missing view can be traced
    // back to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
