/*
 * Binds the user information card used in chat: a LinearLayout root with a nickname row,
 * verification view, avatar, description, and a photo strip made of a container, a divider, four
 * photo views and a more label. inflate creates the tree detached, attaches it only when asked,
 * and delegates to bind. bind resolves twelve children by id in field order and stops at the first
 * null one, throwing with that id's resource name; only when every lookup succeeds does the
 * private constructor store them all. rootLayout and the root refer to the same LinearLayout.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvevo.lover.R;
import com.alvevo.wedding.user.ui.UserVerifyView;

public final class ChatMsgUserInfoCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNickname;

  @NonNull
  public final LinearLayout photoContainer;

  @NonNull
  public final View photoDivider;

  @NonNull
  public final TextView photoMore;

  /**
   * The four photo slots are separate fields, each a required view, so a layout with fewer than
   * four photo_view ids fails in bind.
   */
  @NonNull
  public final SimpleDraweeView photoView1;

  @NonNull
  public final SimpleDraweeView photoView2;

  @NonNull
  public final SimpleDraweeView photoView3;

  @NonNull
  public final SimpleDraweeView photoView4;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView desc;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final UserVerifyView userVerify;

  private ChatMsgUserInfoCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llNickname,
      @NonNull LinearLayout photoContainer, @NonNull View photoDivider,
      @NonNull TextView photoMore, @NonNull SimpleDraweeView photoView1,
      @NonNull SimpleDraweeView photoView2, @NonNull SimpleDraweeView photoView3,
      @NonNull SimpleDraweeView photoView4, @NonNull SimpleDraweeView avatar,
      @NonNull TextView desc, @NonNull LinearLayout rootLayout, @NonNull TextView nickname,
      @NonNull UserVerifyView userVerify) {
    this.rootView = rootView;
    this.llNickname = llNickname;
    this.photoContainer = photoContainer;
    this.photoDivider = photoDivider;
    this.photoMore = photoMore;
    this.photoView1 = photoView1;
    this.photoView2 = photoView2;
    this.photoView3 = photoView3;
    this.photoView4 = photoView4;
    this.avatar = avatar;
    this.desc = desc;
    this.rootLayout = rootLayout;
    this.nickname = nickname;
    this.userVerify = userVerify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMsgUserInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToParent false lets the parent's layout parameters
    // apply while leaving attachment to the check below.
    View root = inflater.inflate(R.layout.chat_msg_user_info_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMsgUserInfoCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow field order, and a break leaves id at the failing lookup: if photo_view_3
      // is absent but every earlier view exists, id is R.id.photo_view_3 when the block exits, and
      // the message names it.
      id = R.id.ll_nickname;
      LinearLayout llNickname = (LinearLayout) rootView.findViewById(id);
      if (llNickname == null) {
        break missingId;
      }

      id = R.id.photo_container;
      LinearLayout photoContainer = (LinearLayout) rootView.findViewById(id);
      if (photoContainer == null) {
        break missingId;
      }

      id = R.id.photo_divider;
      // photoDivider is a plain View, so a view of any type with this id passes.
      View photoDivider = rootView.findViewById(id);
      if (photoDivider == null) {
        break missingId;
      }

      id = R.id.photo_more;
      TextView photoMore = (TextView) rootView.findViewById(id);
      if (photoMore == null) {
        break missingId;
      }

      id = R.id.photo_view_1;
      SimpleDraweeView photoView1 = (SimpleDraweeView) rootView.findViewById(id);
      if (photoView1 == null) {
        break missingId;
      }

      id = R.id.photo_view_2;
      SimpleDraweeView photoView2 = (SimpleDraweeView) rootView.findViewById(id);
      if (photoView2 == null) {
        break missingId;
      }

      id = R.id.photo_view_3;
      SimpleDraweeView photoView3 = (SimpleDraweeView) rootView.findViewById(id);
      if (photoView3 == null) {
        break missingId;
      }

      id = R.id.photo_view_4;
      SimpleDraweeView photoView4 = (SimpleDraweeView) rootView.findViewById(id);
      if (photoView4 == null) {
        break missingId;
      }

      id = R.id.sdv_avatar;
      SimpleDraweeView avatar = (SimpleDraweeView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView desc = (TextView) rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      // rootLayout is the root cast again, not a child lookup, so it cannot be missing; a root of
      // another type throws ClassCastException instead.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.user_nickname;
      TextView nickname = (TextView) rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.user_verify;
      UserVerifyView userVerify = (UserVerifyView) rootView.findViewById(id);
      if (userVerify == null) {
        break missingId;
      }

      // Reached only after all twelve lookups return non-null, which keeps every @NonNull field
      // filled.
      return new ChatMsgUserInfoCardBinding((LinearLayout) rootView, llNickname, photoContainer,
          photoDivider, photoMore, photoView1, photoView2, photoView3, photoView4, avatar, desc,
          rootLayout, nickname, userVerify);
    }
    // getResourceName gives the package-qualified name of the id that was held when the block was
    // left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
