/*
 * Binds the views of the user_recommend_item layout to typed fields, so callers reach the
 * description text, nickname row, right-side action area, avatar and verify badge without repeated
 * lookups. A caller gets an instance either from inflate, which creates the layout and hands its
 * root to bind, or from bind on a root it already has. bind looks up each view by ID in a fixed
 * order and stops at the first one that is absent. As a result, every field of a returned binding
 * refers to a view that was found.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.avatar.UserAvatarView;
import com.alvevo.wedding.user.ui.UserVerifyView;

public final class UserRecommendItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final LinearLayout llRecommendNickname;

  @NonNull
  public final RelativeLayout recommendRightAction;

  @NonNull
  public final TextView recommendRightActionValue;

  @NonNull
  public final UserAvatarView sdvAvatar;

  @NonNull
  public final TextView tvRecommendNickname;

  @NonNull
  public final UserVerifyView userVerifyView;

  /**
   * Private, so an instance comes only from bind, after all seven lookups have succeeded.
   */
  private UserRecommendItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView descTv,
      @NonNull LinearLayout llRecommendNickname, @NonNull RelativeLayout recommendRightAction,
      @NonNull TextView recommendRightActionValue, @NonNull UserAvatarView sdvAvatar,
      @NonNull TextView tvRecommendNickname, @NonNull UserVerifyView userVerifyView) {
    this.rootView = rootView;
    this.descTv = descTv;
    this.llRecommendNickname = llRecommendNickname;
    this.recommendRightAction = recommendRightAction;
    this.recommendRightActionValue = recommendRightActionValue;
    this.sdvAvatar = sdvAvatar;
    this.tvRecommendNickname = tvRecommendNickname;
    this.userVerifyView = userVerifyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that suit it, and attaching
    // happens separately below. A true attachToParent therefore needs a non-null parent, even
    // though the parameter is marked nullable.
    View root = inflater.inflate(R.layout.user_recommend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserRecommendItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so after a break, id still names the view
    // that was not found. The labelled block lets every check share one error path.
    missingId: {
      id = R.id.desc_tv;
      TextView descTv = rootView.findViewById(id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.ll_recommend_nickname;
      LinearLayout llRecommendNickname = rootView.findViewById(id);
      if (llRecommendNickname == null) {
        break missingId;
      }

      id = R.id.recommend_right_action;
      RelativeLayout recommendRightAction = rootView.findViewById(id);
      if (recommendRightAction == null) {
        break missingId;
      }

      id = R.id.recommend_right_action_value;
      TextView recommendRightActionValue = rootView.findViewById(id);
      if (recommendRightActionValue == null) {
        break missingId;
      }

      id = R.id.sdv_avatar;
      UserAvatarView sdvAvatar = rootView.findViewById(id);
      if (sdvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_recommend_nickname;
      TextView tvRecommendNickname = rootView.findViewById(id);
      if (tvRecommendNickname == null) {
        break missingId;
      }

      id = R.id.user_verify_view;
      UserVerifyView userVerifyView = rootView.findViewById(id);
      if (userVerifyView == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new UserRecommendItemBinding((ConstraintLayout) rootView, descTv, llRecommendNickname,
          recommendRightAction, recommendRightActionValue, sdvAvatar, tvRecommendNickname,
          userVerifyView);
    }
    // getResourceName turns the numeric ID into its full resource name, so a missing description
    // view gives a message ending in id/desc_tv rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
