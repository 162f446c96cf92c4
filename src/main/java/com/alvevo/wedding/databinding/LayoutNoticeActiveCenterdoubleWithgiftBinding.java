/*
 * Binds a notice layout made of an action text, two avatar images, a background image, a gift icon
 * and a message text inside a FrameLayout container. Four of the seven views are Fresco
 * SimpleDraweeView instances, so callers load images through them rather than through plain
 * ImageViews. inflate attaches the layout to a caller's parent and binds that parent, while bind
 * resolves the seven ids in order and throws naming the first one without a view.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvevo.lover.R;

public final class LayoutNoticeActiveCenterdoubleWithgiftBinding implements ViewBinding {
  /**
   * The view bind searched; after inflate it is the caller's parent, returned by getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final SimpleDraweeView avatar1;

  @NonNull
  public final SimpleDraweeView avatar2;

  @NonNull
  public final SimpleDraweeView bgImage;

  @NonNull
  public final SimpleDraweeView giftIcon;

  @NonNull
  public final TextView msgText;

  /**
   * Found under notice_msg_container and typed as FrameLayout; msgText is looked up separately
   * under its own id.
   */
  @NonNull
  public final FrameLayout msgContainer;

  /**
   * Private; only bind constructs instances, after every lookup has produced a view.
   */
  private LayoutNoticeActiveCenterdoubleWithgiftBinding(@NonNull View rootView,
      @NonNull TextView actionText, @NonNull SimpleDraweeView avatar1,
      @NonNull SimpleDraweeView avatar2, @NonNull SimpleDraweeView bgImage,
      @NonNull SimpleDraweeView giftIcon, @NonNull TextView msgText,
      @NonNull FrameLayout msgContainer) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.avatar1 = avatar1;
    this.avatar2 = avatar2;
    this.bgImage = bgImage;
    this.giftIcon = giftIcon;
    this.msgText = msgText;
    this.msgContainer = msgContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoticeActiveCenterdoubleWithgiftBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with a
    // named error.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is ignored: with a non-null root the inflater returns that root, and bind
    // searches it directly.
    inflater.inflate(R.layout.layout_notice_active_centerdouble_withgift, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutNoticeActiveCenterdoubleWithgiftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // If, for example, the action text and both avatars are found but notice_bg is missing, the
    // block is left with id set to notice_bg, and its name goes into the exception.
    missingId: {
      id = R.id.notice_action;
      TextView actionText = (TextView) rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.notice_avatar_1;
      // The cast requires a SimpleDraweeView or subclass under this id; a plain ImageView would
      // throw ClassCastException here.
      SimpleDraweeView avatar1 = (SimpleDraweeView) rootView.findViewById(id);
      if (avatar1 == null) {
        break missingId;
      }

      id = R.id.notice_avatar_2;
      SimpleDraweeView avatar2 = (SimpleDraweeView) rootView.findViewById(id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.notice_bg;
      SimpleDraweeView bgImage = (SimpleDraweeView) rootView.findViewById(id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.notice_gift_icon;
      SimpleDraweeView giftIcon = (SimpleDraweeView) rootView.findViewById(id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.notice_msg;
      TextView msgText = (TextView) rootView.findViewById(id);
      if (msgText == null) {
        break missingId;
      }

      id = R.id.notice_msg_container;
      FrameLayout msgContainer = (FrameLayout) rootView.findViewById(id);
      if (msgContainer == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new LayoutNoticeActiveCenterdoubleWithgiftBinding(rootView, actionText, avatar1,
          avatar2, bgImage, giftIcon, msgText, msgContainer);
    }
    // getResourceName gives the package:type/entry name of the failing id, so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
