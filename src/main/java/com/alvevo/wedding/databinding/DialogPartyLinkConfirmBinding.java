/*
 * Binds the views of the dialog_party_link_confirm layout to typed fields. The two inflate
 * overloads expand that layout and hand the root to bind. bind resolves eight children by id in a
 * fixed order, casting each to its declared type. It returns a holder only when all eight are
 * found; otherwise it throws, naming the first absent id. getRoot gives back the RelativeLayout
 * that bind received.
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

public final class DialogPartyLinkConfirmBinding implements ViewBinding {
  /**
   * Filled by casting the bound view to RelativeLayout, so bind fails with ClassCastException if
   * the layout's root is another view type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView dialogLinkConfirmAvatar;

  @NonNull
  public final TextView dialogLinkConfirmContent;

  @NonNull
  public final TextView dialogLinkConfirmDesc;

  /**
   * Looked up as an ImageView; a view with this id of an unrelated type makes the cast in bind
   * throw ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final ImageView dialogLinkConfirmRole;

  @NonNull
  public final TextView dialogLinkConfirmTitle;

  /**
   * Kept as a plain View with no cast, so any view type carrying mid_line satisfies bind; only its
   * absence fails.
   */
  @NonNull
  public final View midLine;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  private DialogPartyLinkConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView dialogLinkConfirmAvatar, @NonNull TextView dialogLinkConfirmContent,
      @NonNull TextView dialogLinkConfirmDesc, @NonNull ImageView dialogLinkConfirmRole,
      @NonNull TextView dialogLinkConfirmTitle, @NonNull View midLine,
      @NonNull TextView tvCancel, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.dialogLinkConfirmAvatar = dialogLinkConfirmAvatar;
    this.dialogLinkConfirmContent = dialogLinkConfirmContent;
    this.dialogLinkConfirmDesc = dialogLinkConfirmDesc;
    this.dialogLinkConfirmRole = dialogLinkConfirmRole;
    this.dialogLinkConfirmTitle = dialogLinkConfirmTitle;
    this.midLine = midLine;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout_ attributes on the layout's root are not applied, and the view stays
   * detached for the caller to place.
   */
  @NonNull
  public static DialogPartyLinkConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPartyLinkConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive the root's layout params; the false
    // keeps it unattached until the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_party_link_confirm, parent, false);
    // Requires parent to be non-null whenever attachToParent is true, because addView is called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPartyLinkConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run from avatar to tv_sure, so when several views are absent, only the earliest in
    // this order is reported.
    missingId: {
      id = R.id.dialog_link_confirm_avatar;
      SimpleDraweeView dialogLinkConfirmAvatar = (SimpleDraweeView) rootView.findViewById(id);
      if (dialogLinkConfirmAvatar == null) {
        break missingId;
      }

      id = R.id.dialog_link_confirm_content;
      TextView dialogLinkConfirmContent = (TextView) rootView.findViewById(id);
      if (dialogLinkConfirmContent == null) {
        break missingId;
      }

      id = R.id.dialog_link_confirm_desc;
      TextView dialogLinkConfirmDesc = (TextView) rootView.findViewById(id);
      if (dialogLinkConfirmDesc == null) {
        break missingId;
      }

      id = R.id.dialog_link_confirm_role;
      ImageView dialogLinkConfirmRole = (ImageView) rootView.findViewById(id);
      if (dialogLinkConfirmRole == null) {
        break missingId;
      }

      id = R.id.dialog_link_confirm_title;
      TextView dialogLinkConfirmTitle = (TextView) rootView.findViewById(id);
      if (dialogLinkConfirmTitle == null) {
        break missingId;
      }

      id = R.id.mid_line;
      View midLine = rootView.findViewById(id);
      if (midLine == null) {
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

      // Reached only after all eight lookups returned non-null, which is what lets every public
      // field stay non-null.
      return new DialogPartyLinkConfirmBinding((RelativeLayout) rootView, dialogLinkConfirmAvatar,
          dialogLinkConfirmContent, dialogLinkConfirmDesc, dialogLinkConfirmRole,
          dialogLinkConfirmTitle, midLine, tvCancel, tvSure);
    }
    // Turns the id held at the failed step into its resource name, so the NullPointerException
    // text identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
