/*
 * Holds typed references to the views of the fragment_logoff_confirm layout: a RelativeLayout root
 * with a TopBar, a CheckBox and six TextViews. inflate builds the layout from resources and hands
 * the root to bind. bind looks up every child by id and either returns a binding holding all of
 * them or throws. The fields are set once in the private constructor, so callers get a binding
 * only through inflate or bind, and each field is non-null afterwards.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralefen.baseui.views.widget.TopBar;
import com.alvevo.lover.R;

public final class FragmentLogoffConfirmBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView logoffConfirmBalance;

  @NonNull
  public final TextView logoffConfirmBalanceP;

  @NonNull
  public final TextView logoffConfirmBtn;

  @NonNull
  public final CheckBox logoffConfirmCheckbox;

  @NonNull
  public final TextView logoffConfirmContent;

  @NonNull
  public final TextView logoffConfirmNotice;

  @NonNull
  public final TextView logoffConfirmSecurity;

  @NonNull
  public final TopBar logoffConfirmTopbar;

  private FragmentLogoffConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView logoffConfirmBalance, @NonNull TextView logoffConfirmBalanceP,
      @NonNull TextView logoffConfirmBtn, @NonNull CheckBox logoffConfirmCheckbox,
      @NonNull TextView logoffConfirmContent, @NonNull TextView logoffConfirmNotice,
      @NonNull TextView logoffConfirmSecurity, @NonNull TopBar logoffConfirmTopbar) {
    this.rootView = rootView;
    this.logoffConfirmBalance = logoffConfirmBalance;
    this.logoffConfirmBalanceP = logoffConfirmBalanceP;
    this.logoffConfirmBtn = logoffConfirmBtn;
    this.logoffConfirmCheckbox = logoffConfirmCheckbox;
    this.logoffConfirmContent = logoffConfirmContent;
    this.logoffConfirmNotice = logoffConfirmNotice;
    this.logoffConfirmSecurity = logoffConfirmSecurity;
    this.logoffConfirmTopbar = logoffConfirmTopbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogoffConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached; a non-null parent only lends the inflater its layout
    // params for the root.
    View root = inflater.inflate(R.layout.fragment_logoff_confirm, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogoffConfirmBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when two views are absent the message names the one
      // checked first; missing both balance_p and btn reports logoff_confirm_balance_p.
      id = R.id.logoff_confirm_balance;
      TextView logoffConfirmBalance = rootView.findViewById(id);
      if (logoffConfirmBalance == null) {
        break missingId;
      }

      id = R.id.logoff_confirm_balance_p;
      TextView logoffConfirmBalanceP = rootView.findViewById(id);
      if (logoffConfirmBalanceP == null) {
        break missingId;
      }

      id = R.id.logoff_confirm_btn;
      TextView logoffConfirmBtn = rootView.findViewById(id);
      if (logoffConfirmBtn == null) {
        break missingId;
      }

      id = R.id.logoff_confirm_checkbox;
      CheckBox logoffConfirmCheckbox = rootView.findViewById(id);
      if (logoffConfirmCheckbox == null) {
        break missingId;
      }

      id = R.id.logoff_confirm_content;
      TextView logoffConfirmContent = rootView.findViewById(id);
      if (logoffConfirmContent == null) {
        break missingId;
      }

      id = R.id.logoff_confirm_notice;
      TextView logoffConfirmNotice = rootView.findViewById(id);
      if (logoffConfirmNotice == null) {
        break missingId;
      }

      id = R.id.logoff_confirm_security;
      TextView logoffConfirmSecurity = rootView.findViewById(id);
      if (logoffConfirmSecurity == null) {
        break missingId;
      }

      id = R.id.logoff_confirm_topbar;
      TopBar logoffConfirmTopbar = rootView.findViewById(id);
      if (logoffConfirmTopbar == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new FragmentLogoffConfirmBinding((RelativeLayout) rootView, logoffConfirmBalance,
          logoffConfirmBalanceP, logoffConfirmBtn, logoffConfirmCheckbox, logoffConfirmContent,
          logoffConfirmNotice, logoffConfirmSecurity, logoffConfirmTopbar);
    }
    // Reached only through a break, with id still holding the failed lookup, so for a missing
    // logoff_confirm_btn the message ends with id/logoff_confirm_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
