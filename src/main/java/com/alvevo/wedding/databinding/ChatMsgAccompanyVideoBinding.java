/*
 * Wraps the chat_msg_accompany_video layout in an object holding its root and three child views
 * found by id. inflate creates the root, optionally adds it to a parent, and passes it to bind.
 * bind fails with the resource name of the first missing child.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvevo.lover.R;
import com.alvevo.wedding.input.EmojiTextView;

public final class ChatMsgAccompanyVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * container is the root view itself, not a separate child, so root and container always refer to
   * the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final SimpleDraweeView sdvPic;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final EmojiTextView tvContent;

  private ChatMsgAccompanyVideoBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout container, @NonNull SimpleDraweeView sdvPic, @NonNull TextView tvBtn,
      @NonNull EmojiTextView tvContent) {
    this.root = root;
    this.container = container;
    this.sdvPic = sdvPic;
    this.tvBtn = tvBtn;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatMsgAccompanyVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root instead of parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_msg_accompany_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMsgAccompanyVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // No lookup is needed because the root is not found by id. The cast runs before any id is
      // assigned, so a root of another type fails with ClassCastException rather than the
      // missing-view message.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.sdv_pic;
      SimpleDraweeView sdvPic = rootView.findViewById(id);
      if (sdvPic == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_content;
      EmojiTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new ChatMsgAccompanyVideoBinding((RelativeLayout) rootView, container, sdvPic, tvBtn,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
