/*
 * Wraps the chat_msg_alert_pay1 layout, whose root is a RelativeLayout, in an object holding its
 * three text views. inflate creates the tree and hands it to bind. bind looks up tv_btn,
 * tv_content and tv_title in that order and throws naming the first one absent.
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

import com.alvevo.lover.R;
import com.alvevo.wedding.input.EmojiTextView;

public final class ChatMsgAlertPay1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final EmojiTextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private ChatMsgAlertPay1Binding(@NonNull RelativeLayout root, @NonNull TextView tvBtn,
      @NonNull EmojiTextView tvContent, @NonNull TextView tvTitle) {
    this.root = root;
    this.tvBtn = tvBtn;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatMsgAlertPay1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; with attachToParent true, a null parent throws on
    // the add below.
    View root = inflater.inflate(R.layout.chat_msg_alert_pay1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMsgAlertPay1Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.tv_btn;
      TextView tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // findViewById is generic, so its result is cast on assignment; a view of a class other than
      // EmojiTextView under tv_content throws ClassCastException here rather than reaching the
      // missing-view error.
      EmojiTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a RelativeLayout fails only after all
      // three children are found.
      return new ChatMsgAlertPay1Binding((RelativeLayout) rootView, tvBtn, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
