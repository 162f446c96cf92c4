/*
 * Binds the chat_msg_gift_guide layout, a LinearLayout root with four required TextViews for
 * title, description, gift name and send. The inflate overloads create and optionally attach the
 * tree, and bind fills all four fields or throws a NullPointerException naming the first ID it
 * could not find.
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

public final class ChatMsgGiftGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvGiftName;

  @NonNull
  public final TextView tvSend;

  private ChatMsgGiftGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull TextView tvDesc, @NonNull TextView tvGiftName, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
    this.tvGiftName = tvGiftName;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMsgGiftGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMsgGiftGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attach false returns the layout's own root, so bind receives the LinearLayout
    // and not the parent.
    View root = inflater.inflate(R.layout.chat_msg_gift_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMsgGiftGuideBinding bind(@NonNull View rootView) {
    int id;
    // Example: if tv_gift_name is absent, tv_title and tv_desc resolve, id is left at
    // tv_gift_name, the break skips tv_send, and the message names tv_gift_name.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_gift_name;
      TextView tvGiftName = rootView.findViewById(id);
      if (tvGiftName == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException when bind is given a view that is not a
      // LinearLayout.
      return new ChatMsgGiftGuideBinding((LinearLayout) rootView, tvTitle, tvDesc, tvGiftName,
          tvSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
