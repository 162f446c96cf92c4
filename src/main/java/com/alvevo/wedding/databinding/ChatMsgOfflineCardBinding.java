/*
 * Binds the chat_msg_offline_card layout, a LinearLayout root containing a title TextView and a
 * nested LinearLayout under avatar_container. inflate builds the tree and optionally attaches it.
 * bind resolves the title first and then the container, throwing a NullPointerException for the
 * first ID it cannot find.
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

public final class ChatMsgOfflineCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout avatarContainer;

  private ChatMsgOfflineCardBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull LinearLayout avatarContainer) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.avatarContainer = avatarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMsgOfflineCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMsgOfflineCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false so its return value is this layout's root; a requested attach
    // is done afterwards with addView.
    View root = inflater.inflate(R.layout.chat_msg_offline_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMsgOfflineCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.avatar_container;
      // A view under avatar_container that is not a LinearLayout throws ClassCastException at this
      // assignment.
      LinearLayout avatarContainer = rootView.findViewById(id);
      if (avatarContainer == null) {
        break missingId;
      }

      return new ChatMsgOfflineCardBinding((LinearLayout) rootView, tvTitle, avatarContainer);
    }
    // If tv_title was missing, the avatar_container lookup never ran and id still names tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
