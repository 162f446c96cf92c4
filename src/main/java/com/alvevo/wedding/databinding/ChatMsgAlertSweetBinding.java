/*
 * Binds the chat_msg_alert_sweet layout: a FrameLayout root with a LinearLayout container, title
 * and content TextViews and a Fresco SimpleDraweeView. inflate creates the tree and delegates to
 * bind, which resolves all four children or throws, so every public field of a returned binding is
 * non-null.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ChatMsgAlertSweetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout alertSweetContainer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final SimpleDraweeView sdvPic;

  @NonNull
  public final TextView tvContent;

  private ChatMsgAlertSweetBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout alertSweetContainer, @NonNull TextView tvTitle,
      @NonNull SimpleDraweeView sdvPic, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.alertSweetContainer = alertSweetContainer;
    this.tvTitle = tvTitle;
    this.sdvPic = sdvPic;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMsgAlertSweetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMsgAlertSweetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so inflate returns the layout root itself, which bind then casts
    // to FrameLayout.
    View root = inflater.inflate(R.layout.chat_msg_alert_sweet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMsgAlertSweetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, and the first null result breaks out of the
    // labeled block and skips the later lookups; the code after the block then reports that last
    // id.
    missingId: {
      id = R.id.alert_sweet_container;
      LinearLayout alertSweetContainer = rootView.findViewById(id);
      if (alertSweetContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.sdv_pic;
      SimpleDraweeView sdvPic = rootView.findViewById(id);
      if (sdvPic == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new ChatMsgAlertSweetBinding((FrameLayout) rootView, alertSweetContainer, tvTitle,
          sdvPic, tvContent);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
