/*
 * Binds the views of the dialog_party_link_apply layout to typed fields. inflate expands the
 * layout and passes its root to bind. bind looks up each required child by id in a fixed order and
 * either builds the holder or throws, naming the first absent id. The private constructor only
 * stores what bind found, so every instance holds five non-null children plus the RelativeLayout
 * root.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvevo.lover.R;

public final class DialogPartyLinkApplyBinding implements ViewBinding {
  /**
   * bind casts the view it is given to RelativeLayout, so binding a root of any other type throws
   * ClassCastException before the holder is built.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView dialogLinkApplyAvatar;

  @NonNull
  public final TextView dialogLinkApplyContent;

  @NonNull
  public final TextView dialogLinkApplyTitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  private DialogPartyLinkApplyBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView dialogLinkApplyAvatar, @NonNull TextView dialogLinkApplyContent,
      @NonNull TextView dialogLinkApplyTitle, @NonNull TextView tvCancel,
      @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.dialogLinkApplyAvatar = dialogLinkApplyAvatar;
    this.dialogLinkApplyContent = dialogLinkApplyContent;
    this.dialogLinkApplyTitle = dialogLinkApplyTitle;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the layout's root are not turned into layout
   * params, and the view is returned detached.
   */
  @NonNull
  public static DialogPartyLinkApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPartyLinkApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with a fixed false lets the inflater build the root's layout params from
    // parent without attaching it; attaching, if asked, is done by hand below.
    View root = inflater.inflate(R.layout.dialog_party_link_apply, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPartyLinkApplyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.dialog_link_apply_avatar;
      SimpleDraweeView dialogLinkApplyAvatar = (SimpleDraweeView) rootView.findViewById(id);
      if (dialogLinkApplyAvatar == null) {
        break missingId;
      }

      id = R.id.dialog_link_apply_content;
      TextView dialogLinkApplyContent = (TextView) rootView.findViewById(id);
      if (dialogLinkApplyContent == null) {
        break missingId;
      }

      id = R.id.dialog_link_apply_title;
      TextView dialogLinkApplyTitle = (TextView) rootView.findViewById(id);
      if (dialogLinkApplyTitle == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = (TextView) rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      return new DialogPartyLinkApplyBinding((RelativeLayout) rootView, dialogLinkApplyAvatar,
          dialogLinkApplyContent, dialogLinkApplyTitle, tvCancel, tvSure);
    }
    // Converts the numeric id into its resource name for the message. For example, a layout
    // lacking tv_sure passes the first four lookups and fails here with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
