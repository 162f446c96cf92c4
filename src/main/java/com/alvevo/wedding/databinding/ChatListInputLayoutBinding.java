/*
 * Binds the four views of chat_list_input_layout after they have been inflated straight into a
 * caller-supplied parent, so the binding's root is that parent rather than a view of its own.
 * inflate requires the parent, attaches the layout's views to it and hands the parent to bind.
 * bind finds each child by id and throws naming the first one that is absent.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.message.tencentim.chat.input.TIMMentionEditText;

public final class ChatListInputLayoutBinding implements ViewBinding {
  /**
   * Typed as View, not a specific layout class, because the root is whatever container the caller
   * passed; bind therefore casts nothing.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TIMMentionEditText chatEt;

  @NonNull
  public final ImageView faceBtn;

  @NonNull
  public final FrameLayout moreGroups;

  @NonNull
  public final ImageView voiceInputSwitch;

  private ChatListInputLayoutBinding(@NonNull View rootView, @NonNull TIMMentionEditText chatEt,
      @NonNull ImageView faceBtn, @NonNull FrameLayout moreGroups,
      @NonNull ImageView voiceInputSwitch) {
    this.rootView = rootView;
    this.chatEt = chatEt;
    this.faceBtn = faceBtn;
    this.moreGroups = moreGroups;
    this.voiceInputSwitch = voiceInputSwitch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatListInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without this check a null parent would make the inflate below return the views unattached
    // and pass null on to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the views to parent. Calling it
    // twice on one parent adds a second copy, and the lookups then take whichever match comes
    // first in the tree.
    inflater.inflate(R.layout.chat_list_input_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatListInputLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.chat_et;
      TIMMentionEditText chatEt = rootView.findViewById(id);
      if (chatEt == null) {
        break missingId;
      }

      id = R.id.face_btn;
      ImageView faceBtn = rootView.findViewById(id);
      if (faceBtn == null) {
        break missingId;
      }

      id = R.id.more_groups;
      FrameLayout moreGroups = rootView.findViewById(id);
      if (moreGroups == null) {
        break missingId;
      }

      id = R.id.voice_input_switch;
      ImageView voiceInputSwitch = rootView.findViewById(id);
      if (voiceInputSwitch == null) {
        break missingId;
      }

      return new ChatListInputLayoutBinding(rootView, chatEt, faceBtn, moreGroups,
          voiceInputSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
