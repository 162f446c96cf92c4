/*
 * Binds the single text view of the conversation title row layout, rooted in a RelativeLayout,
 * either from an existing view through bind or by inflating the layout through inflate, which
 * hands its new root to bind.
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

public final class LayoutConversationTitleItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleItemTv;

  private LayoutConversationTitleItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView titleItemTv) {
    this.rootView = rootView;
    this.titleItemTv = titleItemTv;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConversationTitleItemBinding bind(@NonNull View rootView) {
    // Leaves the block on the first missing view so that its id can be reported.
    int id;
    // With one lookup the block has a single exit: a missing title_item_tv leaves id set to it and
    // falls through to the throw, which reports its resource name.
    missingId: {
      id = R.id.title_item_tv;
      TextView titleItemTv = rootView.findViewById(id);
      if (titleItemTv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new LayoutConversationTitleItemBinding((RelativeLayout) rootView, titleItemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutConversationTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params; attaching with a true flag
    // requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.layout_conversation_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
