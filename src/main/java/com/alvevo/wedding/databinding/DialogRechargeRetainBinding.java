/*
 * Binds the dialog_recharge_retain layout, whose LinearLayout root holds an avatar, two text
 * lines, a row of three photos and two action texts. Each is exposed as a final public field that
 * callers read directly. inflate builds the view tree and delegates to bind. bind can also wrap an
 * existing tree. bind resolves all nine required views in a fixed order and constructs the binding
 * only when every lookup succeeds, so no field is ever null after construction.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class DialogRechargeRetainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView dialogRechargeRetainAvatar;

  @NonNull
  public final TextView dialogRechargeRetainNickname;

  @NonNull
  public final TextView dialogRechargeRetainDesc;

  @NonNull
  public final LinearLayout rechargeRetainPhotoContainer;

  @NonNull
  public final SimpleDraweeView rechargeRetainPhoto1;

  @NonNull
  public final SimpleDraweeView rechargeRetainPhoto2;

  @NonNull
  public final SimpleDraweeView rechargeRetainPhoto3;

  @NonNull
  public final TextView rechargeRetainQuit;

  @NonNull
  public final TextView rechargeRetainRecharge;

  private DialogRechargeRetainBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView dialogRechargeRetainAvatar,
      @NonNull TextView dialogRechargeRetainNickname, @NonNull TextView dialogRechargeRetainDesc,
      @NonNull LinearLayout rechargeRetainPhotoContainer,
      @NonNull SimpleDraweeView rechargeRetainPhoto1,
      @NonNull SimpleDraweeView rechargeRetainPhoto2,
      @NonNull SimpleDraweeView rechargeRetainPhoto3, @NonNull TextView rechargeRetainQuit,
      @NonNull TextView rechargeRetainRecharge) {
    this.rootView = rootView;
    this.dialogRechargeRetainAvatar = dialogRechargeRetainAvatar;
    this.dialogRechargeRetainNickname = dialogRechargeRetainNickname;
    this.dialogRechargeRetainDesc = dialogRechargeRetainDesc;
    this.rechargeRetainPhotoContainer = rechargeRetainPhotoContainer;
    this.rechargeRetainPhoto1 = rechargeRetainPhoto1;
    this.rechargeRetainPhoto2 = rechargeRetainPhoto2;
    this.rechargeRetainPhoto3 = rechargeRetainPhoto3;
    this.rechargeRetainQuit = rechargeRetainQuit;
    this.rechargeRetainRecharge = rechargeRetainRecharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRechargeRetainBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root gets no layout params from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRechargeRetainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent is handled by the addView call
    // below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.dialog_recharge_retain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRechargeRetainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first null. For example, if recharge_retain_photo2
    // is absent, the avatar, nickname, desc, container and photo1 checks pass, id is left at
    // R.id.recharge_retain_photo2, and the exception names that resource.
    missingId: {
      id = R.id.dialog_recharge_retain_avatar;
      SimpleDraweeView dialogRechargeRetainAvatar = rootView.findViewById(id);
      if (dialogRechargeRetainAvatar == null) {
        break missingId;
      }

      id = R.id.dialog_recharge_retain_nickname;
      TextView dialogRechargeRetainNickname = rootView.findViewById(id);
      if (dialogRechargeRetainNickname == null) {
        break missingId;
      }

      id = R.id.dialog_recharge_retain_desc;
      TextView dialogRechargeRetainDesc = rootView.findViewById(id);
      if (dialogRechargeRetainDesc == null) {
        break missingId;
      }

      // findViewById searches the whole subtree of rootView. The container and the three photos
      // are therefore found independently, and nothing here checks that the photos sit inside the
      // container.
      id = R.id.recharge_retain_photo_container;
      LinearLayout rechargeRetainPhotoContainer = rootView.findViewById(id);
      if (rechargeRetainPhotoContainer == null) {
        break missingId;
      }

      id = R.id.recharge_retain_photo1;
      SimpleDraweeView rechargeRetainPhoto1 = rootView.findViewById(id);
      if (rechargeRetainPhoto1 == null) {
        break missingId;
      }

      id = R.id.recharge_retain_photo2;
      SimpleDraweeView rechargeRetainPhoto2 = rootView.findViewById(id);
      if (rechargeRetainPhoto2 == null) {
        break missingId;
      }

      id = R.id.recharge_retain_photo3;
      SimpleDraweeView rechargeRetainPhoto3 = rootView.findViewById(id);
      if (rechargeRetainPhoto3 == null) {
        break missingId;
      }

      id = R.id.recharge_retain_quit;
      TextView rechargeRetainQuit = rootView.findViewById(id);
      if (rechargeRetainQuit == null) {
        break missingId;
      }

      id = R.id.recharge_retain_recharge;
      TextView rechargeRetainRecharge = rootView.findViewById(id);
      if (rechargeRetainRecharge == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a different root type throws
      // ClassCastException.
      return new DialogRechargeRetainBinding((LinearLayout) rootView, dialogRechargeRetainAvatar,
          dialogRechargeRetainNickname, dialogRechargeRetainDesc, rechargeRetainPhotoContainer,
          rechargeRetainPhoto1, rechargeRetainPhoto2, rechargeRetainPhoto3, rechargeRetainQuit,
          rechargeRetainRecharge);
    }
    // getResourceName turns the numeric ID into its package:type/name form for a readable message.
    // It throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
