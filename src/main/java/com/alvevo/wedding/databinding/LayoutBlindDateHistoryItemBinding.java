/*
 * Binds the layout_blind_date_history_item layout, a LinearLayout row holding two image groups
 * plus a nickname, a GenderAgeView, a status and a description. The images are a level icon and
 * two pairs of image views. Every child is exposed as a final public field for direct use. Both
 * inflate overloads end in bind, which resolves all nine views by ID in a fixed order. The binding
 * is created only when none are missing, so no field is null. A missing ID throws, and the message
 * names that ID.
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
import com.alvevo.wedding.user.ui.GenderAgeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class LayoutBlindDateHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView sdvMatchMaker;

  @NonNull
  public final SimpleDraweeView sdvMatchMakerLive;

  @NonNull
  public final ImageView ivMatchMakerLevel;

  @NonNull
  public final SimpleDraweeView friendItemAvatar;

  @NonNull
  public final SimpleDraweeView friendItemAvatarLive;

  @NonNull
  public final TextView friendItemNickname;

  @NonNull
  public final GenderAgeView friendItemGenderAge;

  @NonNull
  public final TextView friendItemStatus;

  @NonNull
  public final TextView friendItemDesc;

  private LayoutBlindDateHistoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView sdvMatchMaker, @NonNull SimpleDraweeView sdvMatchMakerLive,
      @NonNull ImageView ivMatchMakerLevel, @NonNull SimpleDraweeView friendItemAvatar,
      @NonNull SimpleDraweeView friendItemAvatarLive, @NonNull TextView friendItemNickname,
      @NonNull GenderAgeView friendItemGenderAge, @NonNull TextView friendItemStatus,
      @NonNull TextView friendItemDesc) {
    this.rootView = rootView;
    this.sdvMatchMaker = sdvMatchMaker;
    this.sdvMatchMakerLive = sdvMatchMakerLive;
    this.ivMatchMakerLevel = ivMatchMakerLevel;
    this.friendItemAvatar = friendItemAvatar;
    this.friendItemAvatarLive = friendItemAvatarLive;
    this.friendItemNickname = friendItemNickname;
    this.friendItemGenderAge = friendItemGenderAge;
    this.friendItemStatus = friendItemStatus;
    this.friendItemDesc = friendItemDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBlindDateHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBlindDateHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true, the addView below needs
    // that parent to be non-null.
    View root = inflater.inflate(R.layout.layout_blind_date_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBlindDateHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups stop at the first null, and id keeps the ID that failed. For example, if
    // friend_item_nickname is absent, the first five views are found, id stays at
    // R.id.friend_item_nickname, and the exception reports that name.
    missingId: {
      id = R.id.sdv_match_maker;
      SimpleDraweeView sdvMatchMaker = rootView.findViewById(id);
      if (sdvMatchMaker == null) {
        break missingId;
      }

      id = R.id.sdv_match_maker_live;
      SimpleDraweeView sdvMatchMakerLive = rootView.findViewById(id);
      if (sdvMatchMakerLive == null) {
        break missingId;
      }

      id = R.id.iv_match_maker_level;
      ImageView ivMatchMakerLevel = rootView.findViewById(id);
      if (ivMatchMakerLevel == null) {
        break missingId;
      }

      id = R.id.friend_item_avatar;
      SimpleDraweeView friendItemAvatar = rootView.findViewById(id);
      if (friendItemAvatar == null) {
        break missingId;
      }

      id = R.id.friend_item_avatar_live;
      SimpleDraweeView friendItemAvatarLive = rootView.findViewById(id);
      if (friendItemAvatarLive == null) {
        break missingId;
      }

      id = R.id.friend_item_nickname;
      TextView friendItemNickname = rootView.findViewById(id);
      if (friendItemNickname == null) {
        break missingId;
      }

      // findViewById is generic, so the result is cast to GenderAgeView on assignment. A view with
      // this ID but another type throws ClassCastException rather than yielding null.
      id = R.id.friend_item_gender_age;
      GenderAgeView friendItemGenderAge = rootView.findViewById(id);
      if (friendItemGenderAge == null) {
        break missingId;
      }

      id = R.id.friend_item_status;
      TextView friendItemStatus = rootView.findViewById(id);
      if (friendItemStatus == null) {
        break missingId;
      }

      id = R.id.friend_item_desc;
      TextView friendItemDesc = rootView.findViewById(id);
      if (friendItemDesc == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutBlindDateHistoryItemBinding((LinearLayout) rootView, sdvMatchMaker,
          sdvMatchMakerLive, ivMatchMakerLevel, friendItemAvatar, friendItemAvatarLive,
          friendItemNickname, friendItemGenderAge, friendItemStatus, friendItemDesc);
    }
    // getResourceName converts the stored numeric ID into its package:type/name form. An ID
    // unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
