/*
 * Binds the chat_msg_alert_video layout: a LinearLayout root with content and button TextViews and
 * a Fresco SimpleDraweeView. inflate builds the tree without attaching it, attaches it afterwards
 * only on request, and then calls bind, which resolves the three children in order and throws on
 * the first one missing.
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

import com.alvevo.lover.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ChatMsgAlertVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final SimpleDraweeView sdvPic;

  @NonNull
  public final TextView tvBtn;

  private ChatMsgAlertVideoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent,
      @NonNull SimpleDraweeView sdvPic, @NonNull TextView tvBtn) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.sdvPic = sdvPic;
    this.tvBtn = tvBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMsgAlertVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMsgAlertVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since the view is added through
    // parent.addView below.
    View root = inflater.inflate(R.layout.chat_msg_alert_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMsgAlertVideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run tv_content, sdv_pic, tv_btn; if tv_content is missing the later two are never
    // searched, and id names tv_content in the error.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.sdv_pic;
      SimpleDraweeView sdvPic = rootView.findViewById(id);
      if (sdvPic == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      // findViewById is generic, so a view under tv_btn that is not a TextView throws
      // ClassCastException at this assignment.
      TextView tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      return new ChatMsgAlertVideoBinding((LinearLayout) rootView, tvContent, sdvPic, tvBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
