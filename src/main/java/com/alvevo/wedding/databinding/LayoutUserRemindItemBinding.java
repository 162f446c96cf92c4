/*
 * Binds the user-remind item layout, a LinearLayout row with a rect avatar, three text views and a
 * right-hand image, to typed public fields. inflate creates the row and optionally adds it to a
 * parent; bind then looks up the five children by id in a fixed order and builds the holder.
 * Callers fill the fields and use getRoot as the row. Any missing id aborts bind with an
 * exception, so every binding returned holds all five views.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.avatar.RectAvatarView;

public final class LayoutUserRemindItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RectAvatarView remindAvatar;

  @NonNull
  public final TextView remindNickname;

  @NonNull
  public final TextView remindTime;

  @NonNull
  public final TextView remindType;

  @NonNull
  public final ImageView userRemindRightAction;

  private LayoutUserRemindItemBinding(@NonNull LinearLayout rootView,
      @NonNull RectAvatarView remindAvatar, @NonNull TextView remindNickname,
      @NonNull TextView remindTime, @NonNull TextView remindType,
      @NonNull ImageView userRemindRightAction) {
    this.rootView = rootView;
    this.remindAvatar = remindAvatar;
    this.remindNickname = remindNickname;
    this.remindTime = remindTime;
    this.remindType = remindType;
    this.userRemindRightAction = userRemindRightAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserRemindItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row; its XML layout params are dropped because there is no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserRemindItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_user_remind_item, parent, false);
    // The row is added only after inflating, so a parent given just for layout params is left
    // unchanged when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserRemindItemBinding bind(@NonNull View rootView) {
    // Ids are tried in the order avatar, nickname, time, type, action. If both time and type are
    // absent, the exception names time, the first one checked.
    int id;
    missingId: {
      id = R.id.remind_avatar;
      RectAvatarView remindAvatar = rootView.findViewById(id);
      if (remindAvatar == null) {
        break missingId;
      }

      id = R.id.remind_nickname;
      TextView remindNickname = rootView.findViewById(id);
      if (remindNickname == null) {
        break missingId;
      }

      id = R.id.remind_time;
      TextView remindTime = rootView.findViewById(id);
      if (remindTime == null) {
        break missingId;
      }

      id = R.id.remind_type;
      TextView remindType = rootView.findViewById(id);
      if (remindType == null) {
        break missingId;
      }

      id = R.id.user_remind_right_action;
      ImageView userRemindRightAction = rootView.findViewById(id);
      if (userRemindRightAction == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so bind on a view of another type throws
      // ClassCastException.
      return new LayoutUserRemindItemBinding((LinearLayout) rootView, remindAvatar, remindNickname,
          remindTime, remindType, userRemindRightAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
