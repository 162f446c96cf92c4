/*
 * Binds the views of the dialog_pay_contact layout to typed fields. The inflate method expands
 * that layout and passes the root to bind. bind resolves seventeen children by id in a fixed
 * order, casting each to its declared type. It builds the holder only when every lookup succeeds;
 * otherwise it throws, naming the first absent id. The fields fall into a contact_pay group and a
 * contact_result group, each with its own LinearLayout container. Both sets are bound together, so
 * the layout must contain all of them.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvevo.lover.R;

public final class DialogPayContactBinding implements ViewBinding {
  /**
   * bind casts the bound view to RelativeLayout, so the layout's root must be a RelativeLayout or
   * binding throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView contactAvatar;

  @NonNull
  public final TextView contactNickname;

  /**
   * Container for the views named contact_pay, contact_phone, contact_price and related; which of
   * them it actually encloses is set in the layout, not here.
   */
  @NonNull
  public final LinearLayout contactPayContainer;

  @NonNull
  public final TextView contactPhone;

  @NonNull
  public final TextView contactPrice;

  @NonNull
  public final TextView contactReadme;

  /**
   * Container in the contact_result group; it is bound like every other view, so it must be
   * present even if it is never shown.
   */
  @NonNull
  public final LinearLayout contactResultContainer;

  @NonNull
  public final TextView contactResultOk;

  @NonNull
  public final TextView contactResultPhone;

  @NonNull
  public final TextView contactResultPhoneCopy;

  @NonNull
  public final TextView contactResultQq;

  @NonNull
  public final TextView contactResultQqCopy;

  /**
   * Typed RelativeLayout, so the view carrying contact_result_qq_layout must be a RelativeLayout,
   * or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout contactResultQqLayout;

  @NonNull
  public final TextView contactResultWechat;

  @NonNull
  public final TextView contactResultWechatCopy;

  @NonNull
  public final RelativeLayout contactResultWechatLayout;

  @NonNull
  public final TextView contactSubmit;

  private DialogPayContactBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView contactAvatar, @NonNull TextView contactNickname,
      @NonNull LinearLayout contactPayContainer, @NonNull TextView contactPhone,
      @NonNull TextView contactPrice, @NonNull TextView contactReadme,
      @NonNull LinearLayout contactResultContainer, @NonNull TextView contactResultOk,
      @NonNull TextView contactResultPhone, @NonNull TextView contactResultPhoneCopy,
      @NonNull TextView contactResultQq, @NonNull TextView contactResultQqCopy,
      @NonNull RelativeLayout contactResultQqLayout, @NonNull TextView contactResultWechat,
      @NonNull TextView contactResultWechatCopy, @NonNull RelativeLayout contactResultWechatLayout,
      @NonNull TextView contactSubmit) {
    this.rootView = rootView;
    this.contactAvatar = contactAvatar;
    this.contactNickname = contactNickname;
    this.contactPayContainer = contactPayContainer;
    this.contactPhone = contactPhone;
    this.contactPrice = contactPrice;
    this.contactReadme = contactReadme;
    this.contactResultContainer = contactResultContainer;
    this.contactResultOk = contactResultOk;
    this.contactResultPhone = contactResultPhone;
    this.contactResultPhoneCopy = contactResultPhoneCopy;
    this.contactResultQq = contactResultQq;
    this.contactResultQqCopy = contactResultQqCopy;
    this.contactResultQqLayout = contactResultQqLayout;
    this.contactResultWechat = contactResultWechat;
    this.contactResultWechatCopy = contactResultWechatCopy;
    this.contactResultWechatLayout = contactResultWechatLayout;
    this.contactSubmit = contactSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument inflate exists for this layout, so a caller wanting a detached view
   * passes null and false.
   */
  @NonNull
  public static DialogPayContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, lets the inflater build the root's layout params; the fixed false means
    // attaching happens only in the branch below.
    View root = inflater.inflate(R.layout.dialog_pay_contact, parent, false);
    // parent must be non-null here, since addView is called on it whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayContactBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The seventeen lookups run in field order from contact_avatar to contact_submit. If, say,
    // contact_phone and contact_submit are both absent, the loop stops at contact_phone, and only
    // that name is reported.
    missingId: {
      id = R.id.contact_avatar;
      SimpleDraweeView contactAvatar = (SimpleDraweeView) rootView.findViewById(id);
      if (contactAvatar == null) {
        break missingId;
      }

      id = R.id.contact_nickname;
      TextView contactNickname = (TextView) rootView.findViewById(id);
      if (contactNickname == null) {
        break missingId;
      }

      id = R.id.contact_pay_container;
      LinearLayout contactPayContainer = (LinearLayout) rootView.findViewById(id);
      if (contactPayContainer == null) {
        break missingId;
      }

      id = R.id.contact_phone;
      TextView contactPhone = (TextView) rootView.findViewById(id);
      if (contactPhone == null) {
        break missingId;
      }

      id = R.id.contact_price;
      TextView contactPrice = (TextView) rootView.findViewById(id);
      if (contactPrice == null) {
        break missingId;
      }

      id = R.id.contact_readme;
      TextView contactReadme = (TextView) rootView.findViewById(id);
      if (contactReadme == null) {
        break missingId;
      }

      id = R.id.contact_result_container;
      LinearLayout contactResultContainer = (LinearLayout) rootView.findViewById(id);
      if (contactResultContainer == null) {
        break missingId;
      }

      id = R.id.contact_result_ok;
      TextView contactResultOk = (TextView) rootView.findViewById(id);
      if (contactResultOk == null) {
        break missingId;
      }

      id = R.id.contact_result_phone;
      TextView contactResultPhone = (TextView) rootView.findViewById(id);
      if (contactResultPhone == null) {
        break missingId;
      }

      id = R.id.contact_result_phone_copy;
      TextView contactResultPhoneCopy = (TextView) rootView.findViewById(id);
      if (contactResultPhoneCopy == null) {
        break missingId;
      }

      id = R.id.contact_result_qq;
      TextView contactResultQq = (TextView) rootView.findViewById(id);
      if (contactResultQq == null) {
        break missingId;
      }

      id = R.id.contact_result_qq_copy;
      TextView contactResultQqCopy = (TextView) rootView.findViewById(id);
      if (contactResultQqCopy == null) {
        break missingId;
      }

      id = R.id.contact_result_qq_layout;
      // Cast to RelativeLayout; a view of another type with this id passes findViewById but fails
      // here with ClassCastException.
      RelativeLayout contactResultQqLayout = (RelativeLayout) rootView.findViewById(id);
      if (contactResultQqLayout == null) {
        break missingId;
      }

      id = R.id.contact_result_wechat;
      TextView contactResultWechat = (TextView) rootView.findViewById(id);
      if (contactResultWechat == null) {
        break missingId;
      }

      id = R.id.contact_result_wechat_copy;
      TextView contactResultWechatCopy = (TextView) rootView.findViewById(id);
      if (contactResultWechatCopy == null) {
        break missingId;
      }

      id = R.id.contact_result_wechat_layout;
      // Same cast rule as the qq layout above: the view with this id must be a RelativeLayout.
      RelativeLayout contactResultWechatLayout = (RelativeLayout) rootView.findViewById(id);
      if (contactResultWechatLayout == null) {
        break missingId;
      }

      id = R.id.contact_submit;
      TextView contactSubmit = (TextView) rootView.findViewById(id);
      if (contactSubmit == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned a view, so no field of the new holder is
      // null.
      return new DialogPayContactBinding((RelativeLayout) rootView, contactAvatar, contactNickname,
          contactPayContainer, contactPhone, contactPrice, contactReadme, contactResultContainer,
          contactResultOk, contactResultPhone, contactResultPhoneCopy, contactResultQq,
          contactResultQqCopy, contactResultQqLayout, contactResultWechat, contactResultWechatCopy,
          contactResultWechatLayout, contactSubmit);
    }
    // Resolves the id from the step that failed into its resource name, which the exception
    // message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
