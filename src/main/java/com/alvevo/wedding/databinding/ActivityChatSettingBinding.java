/*
 * Provides view binding for the chat settings layout. inflate builds the layout without attaching
 * it and adds the root to a parent afterwards when asked. bind then looks up each required child
 * by id and fails on the first one it cannot find. The public fields give typed access to the top
 * bar, the notification item, the price title, description and container, and the rules icon.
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
import com.alvevo.wedding.setting.view.VerifySettingItemView;
import com.bralefen.baseui.views.widget.TopBar;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ActivityChatSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBar settingTopBar;

  @NonNull
  public final VerifySettingItemView callItemNotification;

  @NonNull
  public final TextView chatPriceTitle;

  @NonNull
  public final TextView chatPriceDesc;

  @NonNull
  public final LinearLayout chatPriceContainer;

  @NonNull
  public final SimpleDraweeView chatRulesIcon;

  private ActivityChatSettingBinding(@NonNull LinearLayout rootView, @NonNull TopBar settingTopBar,
      @NonNull VerifySettingItemView callItemNotification, @NonNull TextView chatPriceTitle,
      @NonNull TextView chatPriceDesc, @NonNull LinearLayout chatPriceContainer,
      @NonNull SimpleDraweeView chatRulesIcon) {
    this.rootView = rootView;
    this.settingTopBar = settingTopBar;
    this.callItemNotification = callItemNotification;
    this.chatPriceTitle = chatPriceTitle;
    this.chatPriceDesc = chatPriceDesc;
    this.chatPriceContainer = chatPriceContainer;
    this.chatRulesIcon = chatRulesIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, so the root is created without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and then attaches by hand; when attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_chat_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatSettingBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so the error after the block can name the view that
    // failed.
    int id;
    // A labelled block: each break skips the constructor call and falls through to the exception.
    missingId: {
      id = R.id.setting_top_bar;
      // findViewById searches the root and its descendants. A view of another type under this id
      // fails with ClassCastException at the assignment, not with null.
      TopBar settingTopBar = rootView.findViewById(id);
      if (settingTopBar == null) {
        break missingId;
      }

      id = R.id.call_item_notification;
      VerifySettingItemView callItemNotification = rootView.findViewById(id);
      if (callItemNotification == null) {
        break missingId;
      }

      id = R.id.chat_price_title;
      TextView chatPriceTitle = rootView.findViewById(id);
      if (chatPriceTitle == null) {
        break missingId;
      }

      id = R.id.chat_price_desc;
      TextView chatPriceDesc = rootView.findViewById(id);
      if (chatPriceDesc == null) {
        break missingId;
      }

      id = R.id.chat_price_container;
      LinearLayout chatPriceContainer = rootView.findViewById(id);
      if (chatPriceContainer == null) {
        break missingId;
      }

      id = R.id.chat_rules_icon;
      SimpleDraweeView chatRulesIcon = rootView.findViewById(id);
      if (chatRulesIcon == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws even when every child was
      // found.
      return new ActivityChatSettingBinding((LinearLayout) rootView, settingTopBar,
          callItemNotification, chatPriceTitle, chatPriceDesc, chatPriceContainer, chatRulesIcon);
    }
    // Turns the failing id into its full resource name for the message. For example, a missing
    // rules icon reports chat_rules_icon, because it is the last lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
