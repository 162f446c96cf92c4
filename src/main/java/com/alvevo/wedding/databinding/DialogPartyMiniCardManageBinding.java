/*
 * Binds the views of the dialog_party_mini_card_manage layout to typed fields. inflate expands
 * that layout and hands the root to bind. bind finds four TextView children by id, in order, and
 * either returns the holder or throws, naming the first absent id. getRoot returns the
 * LinearLayout that bind was given.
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

public final class DialogPartyMiniCardManageBinding implements ViewBinding {
  /**
   * bind casts the bound view to LinearLayout, so a layout whose root is another type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvKickOutRoom;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvTempKick;

  private DialogPartyMiniCardManageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvKickOutRoom, @NonNull TextView tvMute,
      @NonNull TextView tvTempKick) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvKickOutRoom = tvKickOutRoom;
    this.tvMute = tvMute;
    this.tvTempKick = tvTempKick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so layout_ attributes on the layout's root are dropped and the view comes
   * back detached.
   */
  @NonNull
  public static DialogPartyMiniCardManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPartyMiniCardManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with a false attach flag lets the inflater compute layout params from parent
    // while leaving attachment to the check below.
    View root = inflater.inflate(R.layout.dialog_party_mini_card_manage, parent, false);
    // When attachToParent is true, parent must not be null, as addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPartyMiniCardManageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Checks run tv_cancel, tv_kick_out_room, tv_mute, tv_temp_kick; if both tv_mute and
    // tv_temp_kick are absent, only tv_mute is reported.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_kick_out_room;
      TextView tvKickOutRoom = (TextView) rootView.findViewById(id);
      if (tvKickOutRoom == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      TextView tvMute = (TextView) rootView.findViewById(id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tv_temp_kick;
      TextView tvTempKick = (TextView) rootView.findViewById(id);
      if (tvTempKick == null) {
        break missingId;
      }

      return new DialogPartyMiniCardManageBinding((LinearLayout) rootView, tvCancel, tvKickOutRoom,
          tvMute, tvTempKick);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
