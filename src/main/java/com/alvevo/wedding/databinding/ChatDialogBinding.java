/*
 * Holds typed references to the views of the chat_dialog layout so callers reach them without
 * repeated lookups. inflate builds the layout, optionally adds it to a parent, and hands the new
 * view to bind. bind finds the three required children by id, checks each in turn, and either
 * builds the holder or throws naming the first absent id. The layout root must be a
 * RelativeLayout, because bind casts it.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

public final class ChatDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final FrameLayout chatContainer;

  @NonNull
  public final RelativeLayout chatDialogRoot;

  @NonNull
  public final View chatDialogTopHolder;

  private ChatDialogBinding(@NonNull RelativeLayout root, @NonNull FrameLayout chatContainer,
      @NonNull RelativeLayout chatDialogRoot, @NonNull View chatDialogTopHolder) {
    this.root = root;
    this.chatContainer = chatContainer;
    this.chatDialogRoot = chatDialogRoot;
    this.chatDialogTopHolder = chatDialogTopHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root rather than parent, and parent only
    // supplies the root's layout params; the add is done separately below.
    View root = inflater.inflate(R.layout.chat_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.chat_container;
      FrameLayout chatContainer = rootView.findViewById(id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.chat_dialog_root;
      RelativeLayout chatDialogRoot = rootView.findViewById(id);
      if (chatDialogRoot == null) {
        break missingId;
      }

      id = R.id.chat_dialog_top_holder;
      View chatDialogTopHolder = rootView.findViewById(id);
      if (chatDialogTopHolder == null) {
        break missingId;
      }

      return new ChatDialogBinding((RelativeLayout) rootView, chatContainer, chatDialogRoot,
          chatDialogTopHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
