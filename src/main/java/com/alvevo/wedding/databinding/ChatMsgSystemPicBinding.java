/*
 * Gives typed access to the picture-style system chat message layout: a RelativeLayout root with a
 * user icon, a picture, ellipsizing content text and a title. inflate builds the tree detached,
 * optionally adds it to the parent, then defers to bind. bind resolves the four children by id in
 * a fixed order and fails fast with a NullPointerException naming the first one absent. Fields are
 * final and set once by the private constructor, so a binding always holds all four views.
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
import com.alvevo.wedding.home.ui.SpannableEllipsizeTextView;

public final class ChatMsgSystemPicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView leftUserIcon;

  @NonNull
  public final SimpleDraweeView pic;

  @NonNull
  public final SpannableEllipsizeTextView content;

  @NonNull
  public final TextView title;

  private ChatMsgSystemPicBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView leftUserIcon, @NonNull SimpleDraweeView pic,
      @NonNull SpannableEllipsizeTextView content, @NonNull TextView title) {
    this.rootView = rootView;
    this.leftUserIcon = leftUserIcon;
    this.pic = pic;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMsgSystemPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below means the parent only contributes layout
    // parameters during inflation, and attaching stays the caller's choice.
    View root = inflater.inflate(R.layout.chat_msg_system_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMsgSystemPicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // left_user_icon_view is checked first, so a layout missing several of these views reports
      // this one before sdv_pic.
      id = R.id.left_user_icon_view;
      SimpleDraweeView leftUserIcon = (SimpleDraweeView) rootView.findViewById(id);
      if (leftUserIcon == null) {
        break missingId;
      }

      id = R.id.sdv_pic;
      SimpleDraweeView pic = (SimpleDraweeView) rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.tv_content;
      SpannableEllipsizeTextView content = (SpannableEllipsizeTextView) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ChatMsgSystemPicBinding((RelativeLayout) rootView, leftUserIcon, pic, content,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
