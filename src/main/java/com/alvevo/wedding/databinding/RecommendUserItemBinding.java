/*
 * Wraps one inflated recommend_user_item layout so callers reach its views through typed final
 * fields instead of repeated lookups. inflate builds the view tree and hands its root to bind.
 * bind looks up each required child by id, casts it to its field type and passes the results to
 * the private constructor. If any child id is absent, bind stops at that id and throws, so a
 * returned binding never holds a null field. Instances keep no other state.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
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
import com.alvevo.wedding.user.ui.UserLevelView;
import com.alvevo.wedding.user.ui.UserVerifyView;

public final class RecommendUserItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the passed view to ConstraintLayout, so a layout root
   * of any other class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RectAvatarView avatarView;

  @NonNull
  public final LinearLayout descContainer;

  /**
   * Bound to R.id.ll_desc rather than an id matching the field name; the lookup casts it to
   * HorizontalScrollView, so that id must carry that type in the layout.
   */
  @NonNull
  public final HorizontalScrollView descScrollView;

  /**
   * pic1View to pic3View map in order to R.id.sdv_pic1, sdv_pic2 and sdv_pic3, each a Fresco
   * SimpleDraweeView.
   */
  @NonNull
  public final SimpleDraweeView pic1View;

  @NonNull
  public final SimpleDraweeView pic2View;

  @NonNull
  public final SimpleDraweeView pic3View;

  @NonNull
  public final TextView desc1Text;

  @NonNull
  public final TextView desc2Text;

  @NonNull
  public final TextView desc3Text;

  @NonNull
  public final LinearLayout recommendNicknameLayout;

  @NonNull
  public final TextView recommendNicknameText;

  @NonNull
  public final TextView signatureText;

  /**
   * Typed as plain View because bind applies no cast to it, so any widget class at
   * R.id.recommend_dashan_arrow_top is accepted.
   */
  @NonNull
  public final View recommendDashanArrowTop;

  @NonNull
  public final LinearLayout recommendDashanTipsContainer;

  @NonNull
  public final TextView recommendDashanTipsText;

  @NonNull
  public final UserVerifyView verifyView;

  @NonNull
  public final UserLevelView levelView;

  @NonNull
  public final RelativeLayout recommendRightAction;

  @NonNull
  public final TextView recommendRightActionValue;

  /**
   * Private, so bind is the only way to get an instance; it receives children that have already
   * passed their null checks and stores each once in a final field.
   */
  private RecommendUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RectAvatarView avatarView, @NonNull LinearLayout descContainer,
      @NonNull HorizontalScrollView descScrollView, @NonNull SimpleDraweeView pic1View,
      @NonNull SimpleDraweeView pic2View, @NonNull SimpleDraweeView pic3View,
      @NonNull TextView desc1Text, @NonNull TextView desc2Text, @NonNull TextView desc3Text,
      @NonNull LinearLayout recommendNicknameLayout, @NonNull TextView recommendNicknameText,
      @NonNull TextView signatureText, @NonNull View recommendDashanArrowTop,
      @NonNull LinearLayout recommendDashanTipsContainer, @NonNull TextView recommendDashanTipsText,
      @NonNull UserVerifyView verifyView, @NonNull UserLevelView levelView,
      @NonNull RelativeLayout recommendRightAction, @NonNull TextView recommendRightActionValue) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.descContainer = descContainer;
    this.descScrollView = descScrollView;
    this.pic1View = pic1View;
    this.pic2View = pic2View;
    this.pic3View = pic3View;
    this.desc1Text = desc1Text;
    this.desc2Text = desc2Text;
    this.desc3Text = desc3Text;
    this.recommendNicknameLayout = recommendNicknameLayout;
    this.recommendNicknameText = recommendNicknameText;
    this.signatureText = signatureText;
    this.recommendDashanArrowTop = recommendDashanArrowTop;
    this.recommendDashanTipsContainer = recommendDashanTipsContainer;
    this.recommendDashanTipsText = recommendDashanTipsText;
    this.verifyView = verifyView;
    this.levelView = levelView;
    this.recommendRightAction = recommendRightAction;
    this.recommendRightActionValue = recommendRightActionValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when a parent is given: the parent still supplies LayoutParams for the
    // root, but the inflater then returns the layout root itself rather than the parent, and the
    // layout root is what bind must receive.
    View root = inflater.inflate(R.layout.recommend_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendUserItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first child that was
    // not found.
    int id;
    // Labelled block used as a jump target: a failed lookup breaks out past the return to the
    // error path, so no partly filled binding is built.
    missingId: {
      id = R.id.desc_container;
      // findViewById searches rootView and its descendants; the cast throws ClassCastException if
      // the view at this id has another type, and that exception is not caught here.
      LinearLayout descContainer = (LinearLayout) rootView.findViewById(id);
      if (descContainer == null) {
        break missingId;
      }

      id = R.id.ll_desc;
      HorizontalScrollView descScrollView = (HorizontalScrollView) rootView.findViewById(id);
      if (descScrollView == null) {
        break missingId;
      }

      id = R.id.ll_recommend_nickname;
      LinearLayout recommendNicknameLayout = (LinearLayout) rootView.findViewById(id);
      if (recommendNicknameLayout == null) {
        break missingId;
      }

      id = R.id.recommend_dashan_arrow_top;
      View recommendDashanArrowTop = rootView.findViewById(id);
      if (recommendDashanArrowTop == null) {
        break missingId;
      }

      id = R.id.recommend_dashan_tips_container;
      LinearLayout recommendDashanTipsContainer = (LinearLayout) rootView.findViewById(id);
      if (recommendDashanTipsContainer == null) {
        break missingId;
      }

      id = R.id.recommend_dashan_tips_text;
      TextView recommendDashanTipsText = (TextView) rootView.findViewById(id);
      if (recommendDashanTipsText == null) {
        break missingId;
      }

      id = R.id.recommend_right_action;
      RelativeLayout recommendRightAction = (RelativeLayout) rootView.findViewById(id);
      if (recommendRightAction == null) {
        break missingId;
      }

      id = R.id.recommend_right_action_value;
      TextView recommendRightActionValue = (TextView) rootView.findViewById(id);
      if (recommendRightActionValue == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of the id names, not in constructor order, so only the
      // first missing view in this order is reported; e.g. with both sdv_avatar and tv_signature
      // absent, the message names sdv_avatar.
      id = R.id.sdv_avatar;
      RectAvatarView avatarView = (RectAvatarView) rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.sdv_pic1;
      SimpleDraweeView pic1View = (SimpleDraweeView) rootView.findViewById(id);
      if (pic1View == null) {
        break missingId;
      }

      id = R.id.sdv_pic2;
      SimpleDraweeView pic2View = (SimpleDraweeView) rootView.findViewById(id);
      if (pic2View == null) {
        break missingId;
      }

      id = R.id.sdv_pic3;
      SimpleDraweeView pic3View = (SimpleDraweeView) rootView.findViewById(id);
      if (pic3View == null) {
        break missingId;
      }

      id = R.id.tv_desc_1;
      TextView desc1Text = (TextView) rootView.findViewById(id);
      if (desc1Text == null) {
        break missingId;
      }

      id = R.id.tv_desc_2;
      TextView desc2Text = (TextView) rootView.findViewById(id);
      if (desc2Text == null) {
        break missingId;
      }

      id = R.id.tv_desc_3;
      TextView desc3Text = (TextView) rootView.findViewById(id);
      if (desc3Text == null) {
        break missingId;
      }

      id = R.id.tv_recommend_nickname;
      TextView recommendNicknameText = (TextView) rootView.findViewById(id);
      if (recommendNicknameText == null) {
        break missingId;
      }

      id = R.id.tv_signature;
      TextView signatureText = (TextView) rootView.findViewById(id);
      if (signatureText == null) {
        break missingId;
      }

      id = R.id.user_level_view;
      UserLevelView levelView = (UserLevelView) rootView.findViewById(id);
      if (levelView == null) {
        break missingId;
      }

      id = R.id.user_verify_view;
      UserVerifyView verifyView = (UserVerifyView) rootView.findViewById(id);
      if (verifyView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which differs from the lookup order;
      // many share type TextView, so a swapped pair would still compile and bind views to the
      // wrong fields.
      return new RecommendUserItemBinding((ConstraintLayout) rootView, avatarView, descContainer,
          descScrollView, pic1View, pic2View, pic3View, desc1Text, desc2Text, desc3Text,
          recommendNicknameLayout, recommendNicknameText, signatureText, recommendDashanArrowTop,
          recommendDashanTipsContainer, recommendDashanTipsText, verifyView, levelView,
          recommendRightAction, recommendRightActionValue);
    }
    // Reached only through a break; getResourceName turns the stored id into its
    // package:type/entry name, e.g. one ending in id/ll_desc when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
