/*
 * Wraps the inflated system-card chat layout, a LinearLayout root holding a picture view, a
 * content text view and a title, so callers reach those views through final fields instead of
 * repeated lookups. inflate creates the view tree and hands it to bind, which finds each child by
 * id and either builds the binding or throws, naming the first id it could not find.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvevo.lover.R;
import com.alvevo.wedding.home.ui.SpannableEllipsizeTextView;

public final class ChatMsgSystemCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView pic;

  @NonNull
  public final SpannableEllipsizeTextView content;

  @NonNull
  public final TextView title;

  private ChatMsgSystemCardBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView pic, @NonNull SpannableEllipsizeTextView content,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.pic = pic;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMsgSystemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters; the view
    // is attached by hand only when asked, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.chat_msg_system_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMsgSystemCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      // Reached only when all three lookups succeed; the cast throws ClassCastException if the
      // passed root is not a LinearLayout.
      return new ChatMsgSystemCardBinding((LinearLayout) rootView, pic, content, title);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows the layout
    // id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
