/*
 * Binds the chat timestamp layout, whose root is itself a single TextView, so no child lookup
 * happens. inflate creates that view, optionally attaches it to the parent, and passes it to bind.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

public final class ChatMsgTimeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView time;

  private ChatMsgTimeBinding(@NonNull TextView rootView, @NonNull TextView time) {
    this.rootView = rootView;
    this.time = time;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMsgTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_msg_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMsgTimeBinding bind(@NonNull View rootView) {
    // A null root is the only failure case here, since there are no children that could go
    // missing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // time and the root are the same object, so text set through time appears in the root view.
    TextView time = (TextView) rootView;

    return new ChatMsgTimeBinding((TextView) rootView, time);
  }
}
