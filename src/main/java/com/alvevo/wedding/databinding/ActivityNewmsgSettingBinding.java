/*
 * Binds the activity_newmsg_setting layout, exposing a TopBar and two MineItemView rows as
 * required fields under a LinearLayout root. inflate builds the tree and bind looks up each ID in
 * declaration order. An instance exists only when all three were found.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.user.ui.MineItemView;
import com.bralefen.baseui.views.widget.TopBar;

public final class ActivityNewmsgSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBar newmsgSettingTopbar;

  /**
   * findViewById is generic and casts to the variable's type. If a view with this ID is not a
   * MineItemView, the lookup in bind throws ClassCastException instead of breaking to the
   * missing-ID error.
   */
  @NonNull
  public final MineItemView newmsgSettingSound;

  @NonNull
  public final MineItemView newmsgSettingVibrate;

  private ActivityNewmsgSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TopBar newmsgSettingTopbar, @NonNull MineItemView newmsgSettingSound,
      @NonNull MineItemView newmsgSettingVibrate) {
    this.rootView = rootView;
    this.newmsgSettingTopbar = newmsgSettingTopbar;
    this.newmsgSettingSound = newmsgSettingSound;
    this.newmsgSettingVibrate = newmsgSettingVibrate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewmsgSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewmsgSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached at inflation, so the result is the layout root that bind expects, not the
    // parent.
    View root = inflater.inflate(R.layout.activity_newmsg_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewmsgSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the message: if the topbar and a row are both absent, only
      // newmsg_setting_topbar is reported.
      id = R.id.newmsg_setting_topbar;
      TopBar newmsgSettingTopbar = rootView.findViewById(id);
      if (newmsgSettingTopbar == null) {
        break missingId;
      }

      id = R.id.newmsg_setting_sound;
      MineItemView newmsgSettingSound = rootView.findViewById(id);
      if (newmsgSettingSound == null) {
        break missingId;
      }

      // Checked last. A failure here means the topbar and the sound row were both found.
      id = R.id.newmsg_setting_vibrate;
      MineItemView newmsgSettingVibrate = rootView.findViewById(id);
      if (newmsgSettingVibrate == null) {
        break missingId;
      }

      // The binding is built only after all three lookups returned a view, and the root must
      // really be a LinearLayout for the cast.
      return new ActivityNewmsgSettingBinding((LinearLayout) rootView, newmsgSettingTopbar,
          newmsgSettingSound, newmsgSettingVibrate);
    }
    // id still holds whichever lookup broke the block, and its resource name becomes the message
    // of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
