/*
 * Binds the activity_verify_setting layout, a RelativeLayout root holding a TopBar and three
 * VerifySettingItemView views with the ids verify_phone, verify_shiming and verify_zhenren.
 * inflate builds the root and passes it to bind, which finds all four views or throws with the
 * name of the first missing id.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralefen.baseui.views.widget.TopBar;
import com.alvevo.lover.R;
import com.alvevo.wedding.setting.view.VerifySettingItemView;

public final class ActivityVerifySettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Three fields share the VerifySettingItemView type, so only their ids in bind keep them apart.
   * The constructor arguments must stay in the same order as the call in bind.
   */
  @NonNull
  public final VerifySettingItemView verifyPhone;

  @NonNull
  public final TopBar verifySettingTopbar;

  @NonNull
  public final VerifySettingItemView verifyShiming;

  @NonNull
  public final VerifySettingItemView verifyZhenren;

  private ActivityVerifySettingBinding(@NonNull RelativeLayout rootView,
      @NonNull VerifySettingItemView verifyPhone, @NonNull TopBar verifySettingTopbar,
      @NonNull VerifySettingItemView verifyShiming, @NonNull VerifySettingItemView verifyZhenren) {
    this.rootView = rootView;
    this.verifyPhone = verifyPhone;
    this.verifySettingTopbar = verifySettingTopbar;
    this.verifyShiming = verifyShiming;
    this.verifyZhenren = verifyZhenren;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, only supplies layout parameters during inflation. Attaching is a
   * separate addView, which requires a non-null parent.
   */
  @NonNull
  public static ActivityVerifySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_verify_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifySettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Lookups run in the order verify_phone, verify_setting_topbar, verify_shiming,
    // verify_zhenren, and the first null stops the block with id set to that id.
    missingId: {
      id = R.id.verify_phone;
      VerifySettingItemView verifyPhone = rootView.findViewById(id);
      if (verifyPhone == null) {
        break missingId;
      }

      id = R.id.verify_setting_topbar;
      TopBar verifySettingTopbar = rootView.findViewById(id);
      if (verifySettingTopbar == null) {
        break missingId;
      }

      id = R.id.verify_shiming;
      VerifySettingItemView verifyShiming = rootView.findViewById(id);
      if (verifyShiming == null) {
        break missingId;
      }

      id = R.id.verify_zhenren;
      VerifySettingItemView verifyZhenren = rootView.findViewById(id);
      if (verifyZhenren == null) {
        break missingId;
      }

      return new ActivityVerifySettingBinding((RelativeLayout) rootView, verifyPhone,
          verifySettingTopbar, verifyShiming, verifyZhenren);
    }
    // The numeric id is turned into its resource name for the message. For example, a missing
    // verify_zhenren gives a message ending in id/verify_zhenren.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
