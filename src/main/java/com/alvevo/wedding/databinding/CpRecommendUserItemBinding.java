/*
 * Binds a recommended-user list item: a ConstraintLayout root with a rectangular avatar, a
 * nickname row and nickname text, a verification view, a signature, a description text, an
 * animated picture, and a right-hand action area with its value text. inflate builds the tree
 * unattached, optionally adds it to the parent, and passes the root to bind. bind looks up nine
 * children in a fixed order and returns a binding only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id. Every field is final and non-null once the
 * binding exists.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvevo.lover.R;
import com.alvevo.wedding.avatar.RectAvatarView;
import com.alvevo.wedding.user.ui.UserVerifyView;

public final class CpRecommendUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView llDesc;

  @NonNull
  public final LinearLayout recommendNicknameLayout;

  @NonNull
  public final SimpleDraweeView dashanAnim;

  @NonNull
  public final RelativeLayout rightAction;

  @NonNull
  public final TextView rightActionValue;

  @NonNull
  public final RectAvatarView avatar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView signature;

  @NonNull
  public final UserVerifyView userVerify;

  private CpRecommendUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView llDesc, @NonNull LinearLayout recommendNicknameLayout,
      @NonNull SimpleDraweeView dashanAnim, @NonNull RelativeLayout rightAction,
      @NonNull TextView rightActionValue, @NonNull RectAvatarView avatar,
      @NonNull TextView nickname, @NonNull TextView signature, @NonNull UserVerifyView userVerify) {
    this.rootView = rootView;
    this.llDesc = llDesc;
    this.recommendNicknameLayout = recommendNicknameLayout;
    this.dashanAnim = dashanAnim;
    this.rightAction = rightAction;
    this.rightActionValue = rightActionValue;
    this.avatar = avatar;
    this.nickname = nickname;
    this.signature = signature;
    this.userVerify = userVerify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CpRecommendUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout parameters during inflation, but attachment waits for the explicit
    // addView, so bind receives the item's own root.
    View root = inflater.inflate(R.layout.cp_recommend_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpRecommendUserItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // ll_desc is bound as a TextView; the cast throws ClassCastException if the layout declares
      // another view type under this id.
      id = R.id.ll_desc;
      TextView llDesc = (TextView) rootView.findViewById(id);
      if (llDesc == null) {
        break missingId;
      }

      id = R.id.ll_recommend_nickname;
      LinearLayout recommendNicknameLayout = (LinearLayout) rootView.findViewById(id);
      if (recommendNicknameLayout == null) {
        break missingId;
      }

      id = R.id.recommend_dashan_anim;
      SimpleDraweeView dashanAnim = (SimpleDraweeView) rootView.findViewById(id);
      if (dashanAnim == null) {
        break missingId;
      }

      id = R.id.recommend_right_action;
      RelativeLayout rightAction = (RelativeLayout) rootView.findViewById(id);
      if (rightAction == null) {
        break missingId;
      }

      id = R.id.recommend_right_action_value;
      TextView rightActionValue = (TextView) rootView.findViewById(id);
      if (rightActionValue == null) {
        break missingId;
      }

      // Here the sdv_avatar id is cast to RectAvatarView, so this layout must declare that type,
      // or a subclass of it, for the id.
      id = R.id.sdv_avatar;
      RectAvatarView avatar = (RectAvatarView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tv_recommend_nickname;
      TextView nickname = (TextView) rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.tv_signature;
      TextView signature = (TextView) rootView.findViewById(id);
      if (signature == null) {
        break missingId;
      }

      id = R.id.user_verify_view;
      UserVerifyView userVerify = (UserVerifyView) rootView.findViewById(id);
      if (userVerify == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root itself is cast to ConstraintLayout
      // rather than looked up.
      return new CpRecommendUserItemBinding((ConstraintLayout) rootView, llDesc,
          recommendNicknameLayout, dashanAnim, rightAction, rightActionValue, avatar, nickname,
          signature, userVerify);
    }
    // The message is built from the resource name of the id held when the block was left; a
    // missing user_verify_view, for example, is reported only after the eight earlier lookups have
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
