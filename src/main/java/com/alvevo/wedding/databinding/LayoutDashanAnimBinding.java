/*
 * Binds the layout_dashan_anim layout to six typed fields, and the layout is only ever inflated
 * into a caller-supplied parent. inflate attaches the content to that parent and binds the parent
 * itself, so getRoot returns the caller's container. bind looks up the six ids in order and throws
 * before any instance exists, naming the first id that is absent.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.avatar.RectAvatarView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

public final class LayoutDashanAnimBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView dashanClose;

  @NonNull
  public final SimpleDraweeView dashanGiftIcon;

  @NonNull
  public final LinearLayout dashanAnimInfoContainer;

  /**
   * The assignment in bind casts to RectAvatarView. A different view class under this id fails
   * there with ClassCastException, not later when the field is used.
   */
  @NonNull
  public final RectAvatarView dashanAvatar;

  @NonNull
  public final TextView dashanNickname;

  @NonNull
  public final TextView dashanChat;

  private LayoutDashanAnimBinding(@NonNull View rootView, @NonNull TextView dashanClose,
      @NonNull SimpleDraweeView dashanGiftIcon, @NonNull LinearLayout dashanAnimInfoContainer,
      @NonNull RectAvatarView dashanAvatar, @NonNull TextView dashanNickname,
      @NonNull TextView dashanChat) {
    this.rootView = rootView;
    this.dashanClose = dashanClose;
    this.dashanGiftIcon = dashanGiftIcon;
    this.dashanAnimInfoContainer = dashanAnimInfoContainer;
    this.dashanAvatar = dashanAvatar;
    this.dashanNickname = dashanNickname;
    this.dashanChat = dashanChat;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashanAnimBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the content is always attached into it and then becomes the
    // binding's root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_dashan_anim, parent);
    // The root is parent, not a new view. The inflated content sits among any children parent
    // already had, and findViewById searches all of them.
    return bind(parent);
  }

  @NonNull
  public static LayoutDashanAnimBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it pointing at the view that was not found.
    // The remaining lookups are skipped.
    missingId: {
      id = R.id.dashan_close;
      TextView dashanClose = rootView.findViewById(id);
      if (dashanClose == null) {
        break missingId;
      }

      id = R.id.dashan_gift_icon;
      SimpleDraweeView dashanGiftIcon = rootView.findViewById(id);
      if (dashanGiftIcon == null) {
        break missingId;
      }

      id = R.id.dashan_anim_info_container;
      LinearLayout dashanAnimInfoContainer = rootView.findViewById(id);
      if (dashanAnimInfoContainer == null) {
        break missingId;
      }

      id = R.id.dashan_avatar;
      RectAvatarView dashanAvatar = rootView.findViewById(id);
      if (dashanAvatar == null) {
        break missingId;
      }

      id = R.id.dashan_nickname;
      TextView dashanNickname = rootView.findViewById(id);
      if (dashanNickname == null) {
        break missingId;
      }

      id = R.id.dashan_chat;
      TextView dashanChat = rootView.findViewById(id);
      if (dashanChat == null) {
        break missingId;
      }

      return new LayoutDashanAnimBinding(rootView, dashanClose, dashanGiftIcon,
          dashanAnimInfoContainer, dashanAvatar, dashanNickname, dashanChat);
    }
    // Reached only after a break. A missing dashan_avatar, for example, produces a message ending
    // in id/dashan_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
