/*
 * Wraps the chat_msg_alert_pay2 layout, rooted in a LinearLayout, in an object holding its four
 * text views. inflate creates the tree and passes it to bind. bind finds each of the four ids in
 * turn and either builds the holder or throws with the first missing id's name.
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
import com.alvevo.wedding.input.EmojiTextView;

public final class ChatMsgAlertPay2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvBtnLeft;

  @NonNull
  public final TextView tvBtnRight;

  @NonNull
  public final EmojiTextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * tvBtnLeft and tvBtnRight share the type TextView, so only their position in this parameter
   * list and their ids in bind keep left and right from being swapped.
   */
  private ChatMsgAlertPay2Binding(@NonNull LinearLayout root, @NonNull TextView tvBtnLeft,
      @NonNull TextView tvBtnRight, @NonNull EmojiTextView tvContent, @NonNull TextView tvTitle) {
    this.root = root;
    this.tvBtnLeft = tvBtnLeft;
    this.tvBtnRight = tvBtnRight;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatMsgAlertPay2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the new root; the add happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.chat_msg_alert_pay2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMsgAlertPay2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.tv_btn_left;
      TextView tvBtnLeft = rootView.findViewById(id);
      if (tvBtnLeft == null) {
        break missingId;
      }

      id = R.id.tv_btn_right;
      TextView tvBtnRight = rootView.findViewById(id);
      if (tvBtnRight == null) {
        break missingId;
      }

      id = R.id.tv_content;
      EmojiTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, unlike the RelativeLayout root of the pay1 alert layout;
      // a root of another type throws ClassCastException after all four lookups pass.
      return new ChatMsgAlertPay2Binding((LinearLayout) rootView, tvBtnLeft, tvBtnRight, tvContent,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
