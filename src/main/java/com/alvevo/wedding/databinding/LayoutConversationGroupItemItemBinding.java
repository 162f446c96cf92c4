/*
 * Binds the views of the group-item row layout to typed fields, either from an already inflated
 * view through bind or by inflating the layout first through inflate, which then hands the new
 * root to bind. bind looks up each child by id in a fixed order and fails with the resource name
 * of the first one not found, so a returned binding always holds non-null references to all four
 * views.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvevo.lover.R;
import com.alvevo.wedding.message.ui.UnreadCountTextView;

public final class LayoutConversationGroupItemItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView groupItemIcon;

  @NonNull
  public final TextView groupItemName;

  @NonNull
  public final ImageView groupItemRedPackage;

  @NonNull
  public final UnreadCountTextView groupItemUnread;

  private LayoutConversationGroupItemItemBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView groupItemIcon, @NonNull TextView groupItemName,
      @NonNull ImageView groupItemRedPackage, @NonNull UnreadCountTextView groupItemUnread) {
    this.rootView = rootView;
    this.groupItemIcon = groupItemIcon;
    this.groupItemName = groupItemName;
    this.groupItemRedPackage = groupItemRedPackage;
    this.groupItemUnread = groupItemUnread;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConversationGroupItemItemBinding bind(@NonNull View rootView) {
    // Leaves the block on the first missing view so that its id can be reported.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed; for
    // example, if group_item_name is missing, the icon lookup has passed and id equals
    // R.id.group_item_name when control reaches the throw.
    missingId: {
      id = R.id.group_item_icon;
      SimpleDraweeView groupItemIcon = rootView.findViewById(id);
      if (groupItemIcon == null) {
        break missingId;
      }

      id = R.id.group_item_name;
      TextView groupItemName = rootView.findViewById(id);
      if (groupItemName == null) {
        break missingId;
      }

      id = R.id.group_item_red_package;
      ImageView groupItemRedPackage = rootView.findViewById(id);
      if (groupItemRedPackage == null) {
        break missingId;
      }

      id = R.id.group_item_unread;
      UnreadCountTextView groupItemUnread = rootView.findViewById(id);
      if (groupItemUnread == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type gives a
      // ClassCastException here, after all four children were found.
      return new LayoutConversationGroupItemItemBinding((RelativeLayout) rootView, groupItemIcon,
          groupItemName, groupItemRedPackage, groupItemUnread);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and itself
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutConversationGroupItemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that parent, when given, only supplies layout params;
    // attaching is done separately below, and bind always receives the layout's own root rather
    // than parent.
    View root = inflater.inflate(R.layout.layout_conversation_group_item_item, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
