/*
 * Binds the dialog_alias layout: a LinearLayout root with a nickname TextView, an EditText, and
 * TextViews under iv_clear, tv_cancel and tv_confirm. inflate creates the tree and delegates to
 * bind. bind resolves the five children in that order and either returns a binding with all of
 * them set or throws naming the first missing ID.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

public final class DialogAliasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final EditText etAlias;

  @NonNull
  public final TextView ivClear;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  private DialogAliasBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNickname,
      @NonNull EditText etAlias, @NonNull TextView ivClear, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.tvNickname = tvNickname;
    this.etAlias = etAlias;
    this.ivClear = ivClear;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAliasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAliasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the return value is the dialog's own root; addView then
    // attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_alias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAliasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.et_alias;
      EditText etAlias = rootView.findViewById(id);
      if (etAlias == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      // The view under iv_clear is declared and looked up as a TextView, so the layout must put a
      // TextView or a subclass there; otherwise this assignment throws ClassCastException.
      TextView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException at the cast.
      return new DialogAliasBinding((LinearLayout) rootView, tvNickname, etAlias, ivClear, tvCancel,
          tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
