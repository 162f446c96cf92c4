/*
 * Holds typed references to the fragment_logoff_phone layout, whose root is a LinearLayout
 * containing two EditTexts, two ImageViews, four TextViews and a TopBar. inflate builds the layout
 * and hands its root to bind. bind fetches each of the nine children by id in a set order,
 * stopping at the first one absent and throwing with its resource name. A binding therefore exists
 * only when every field resolved to a non-null view.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralefen.baseui.views.widget.TopBar;
import com.alvevo.lover.R;

public final class FragmentLogoffPhoneBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout, the same type bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView logoffPhoneBtn;

  /**
   * Typed as TextView, not CheckBox, and bound from the id logoff__phone_checkbox with its double
   * underscore, so the field name and the id differ.
   */
  @NonNull
  public final TextView logoffPhoneCheckbox;

  @NonNull
  public final ImageView logoffPhoneClear;

  @NonNull
  public final ImageView logoffPhoneCodeClear;

  @NonNull
  public final EditText logoffPhoneCodeEt;

  @NonNull
  public final EditText logoffPhoneEt;

  @NonNull
  public final TextView logoffPhoneGet;

  @NonNull
  public final TextView logoffPhoneNotice;

  @NonNull
  public final TopBar logoffPhoneTopbar;

  private FragmentLogoffPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull TextView logoffPhoneBtn, @NonNull TextView logoffPhoneCheckbox,
      @NonNull ImageView logoffPhoneClear, @NonNull ImageView logoffPhoneCodeClear,
      @NonNull EditText logoffPhoneCodeEt, @NonNull EditText logoffPhoneEt,
      @NonNull TextView logoffPhoneGet, @NonNull TextView logoffPhoneNotice,
      @NonNull TopBar logoffPhoneTopbar) {
    this.rootView = rootView;
    this.logoffPhoneBtn = logoffPhoneBtn;
    this.logoffPhoneCheckbox = logoffPhoneCheckbox;
    this.logoffPhoneClear = logoffPhoneClear;
    this.logoffPhoneCodeClear = logoffPhoneCodeClear;
    this.logoffPhoneCodeEt = logoffPhoneCodeEt;
    this.logoffPhoneEt = logoffPhoneEt;
    this.logoffPhoneGet = logoffPhoneGet;
    this.logoffPhoneNotice = logoffPhoneNotice;
    this.logoffPhoneTopbar = logoffPhoneTopbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogoffPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that adding to parent happens only in the step below; parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_logoff_phone, parent, false);
    // parent must be non-null when this flag is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogoffPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Nine lookups follow in a fixed order; with both logoff_phone_clear and logoff_phone_et
      // absent, the message names logoff_phone_clear, since it is checked first.
      id = R.id.logoff_phone_btn;
      TextView logoffPhoneBtn = rootView.findViewById(id);
      if (logoffPhoneBtn == null) {
        break missingId;
      }

      id = R.id.logoff__phone_checkbox;
      TextView logoffPhoneCheckbox = rootView.findViewById(id);
      if (logoffPhoneCheckbox == null) {
        break missingId;
      }

      id = R.id.logoff_phone_clear;
      ImageView logoffPhoneClear = rootView.findViewById(id);
      if (logoffPhoneClear == null) {
        break missingId;
      }

      id = R.id.logoff_phone_code_clear;
      ImageView logoffPhoneCodeClear = rootView.findViewById(id);
      if (logoffPhoneCodeClear == null) {
        break missingId;
      }

      id = R.id.logoff_phone_code_et;
      EditText logoffPhoneCodeEt = rootView.findViewById(id);
      if (logoffPhoneCodeEt == null) {
        break missingId;
      }

      id = R.id.logoff_phone_et;
      EditText logoffPhoneEt = rootView.findViewById(id);
      if (logoffPhoneEt == null) {
        break missingId;
      }

      id = R.id.logoff_phone_get;
      TextView logoffPhoneGet = rootView.findViewById(id);
      if (logoffPhoneGet == null) {
        break missingId;
      }

      id = R.id.logoff_phone_notice;
      TextView logoffPhoneNotice = rootView.findViewById(id);
      if (logoffPhoneNotice == null) {
        break missingId;
      }

      id = R.id.logoff_phone_topbar;
      TopBar logoffPhoneTopbar = rootView.findViewById(id);
      if (logoffPhoneTopbar == null) {
        break missingId;
      }

      // The LinearLayout cast holds only while this layout's root keeps that type.
      return new FragmentLogoffPhoneBinding((LinearLayout) rootView, logoffPhoneBtn,
          logoffPhoneCheckbox, logoffPhoneClear, logoffPhoneCodeClear, logoffPhoneCodeEt,
          logoffPhoneEt, logoffPhoneGet, logoffPhoneNotice, logoffPhoneTopbar);
    }
    // Reached only by a break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
