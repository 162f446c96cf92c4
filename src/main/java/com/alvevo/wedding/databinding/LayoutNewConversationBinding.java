/*
 * Binds the views of a conversation-entry layout that carries two parallel sets of avatar, title
 * and value views, plus a ConstraintLayout holder and a MixViewSwitcher. inflate attaches the
 * layout to a caller's parent and then binds that parent, so the parent is the root. bind resolves
 * eight ids in a fixed order and either returns a binding with every field set or throws naming
 * the first id that resolved to no view.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.avatar.UserAvatarView;
import com.alvevo.wedding.switcher.MixViewSwitcher;

public final class LayoutNewConversationBinding implements ViewBinding {
  /**
   * The view bind searched and getRoot returns; after inflate it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final UserAvatarView avatar;

  /**
   * Looked up under main_conversation_avatar2; each field whose name starts with second comes from
   * an id ending in 2, paired with the field of the same name without that prefix.
   */
  @NonNull
  public final UserAvatarView secondAvatar;

  @NonNull
  public final ConstraintLayout holder;

  /**
   * Typed as MixViewSwitcher, so the view under that id must be that class or a subclass, or bind
   * fails on the cast.
   */
  @NonNull
  public final MixViewSwitcher switcher;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView secondTitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView secondValueText;

  /**
   * Private; bind calls it only after all eight lookups succeed, so no field is ever null.
   */
  private LayoutNewConversationBinding(@NonNull View rootView, @NonNull UserAvatarView avatar,
      @NonNull UserAvatarView secondAvatar, @NonNull ConstraintLayout holder,
      @NonNull MixViewSwitcher switcher, @NonNull TextView titleText,
      @NonNull TextView secondTitleText, @NonNull TextView valueText,
      @NonNull TextView secondValueText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.secondAvatar = secondAvatar;
    this.holder = holder;
    this.switcher = switcher;
    this.titleText = titleText;
    this.secondTitleText = secondTitleText;
    this.valueText = valueText;
    this.secondValueText = secondValueText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewConversationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at runtime, so a null parent is rejected here before
    // it could reach the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent means bind searches parent and all its descendants, including views it
    // held before this call.
    inflater.inflate(R.layout.layout_new_conversation, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutNewConversationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // For example, if both avatars and the holder are found but main_conversation_switcher is not,
    // the block is left with id set to the switcher's id, and that name ends up in the message.
    missingId: {
      id = R.id.main_conversation_avatar;
      UserAvatarView avatar = (UserAvatarView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.main_conversation_avatar2;
      UserAvatarView secondAvatar = (UserAvatarView) rootView.findViewById(id);
      if (secondAvatar == null) {
        break missingId;
      }

      id = R.id.main_conversation_holder;
      ConstraintLayout holder = (ConstraintLayout) rootView.findViewById(id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.main_conversation_switcher;
      // A wrong view class under this id throws ClassCastException here instead of the
      // missing-view error.
      MixViewSwitcher switcher = (MixViewSwitcher) rootView.findViewById(id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.main_conversation_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.main_conversation_title2;
      TextView secondTitleText = (TextView) rootView.findViewById(id);
      if (secondTitleText == null) {
        break missingId;
      }

      id = R.id.main_conversation_value;
      TextView valueText = (TextView) rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.main_conversation_value2;
      TextView secondValueText = (TextView) rootView.findViewById(id);
      if (secondValueText == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view.
      return new LayoutNewConversationBinding(rootView, avatar, secondAvatar, holder, switcher,
          titleText, secondTitleText, valueText, secondValueText);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
