/*
 * Gives typed access to a floating bubble made of a top arrow, a content container holding two
 * text views, and a bottom arrow. Both inflate methods end in bind. Bind looks up the five views
 * in top-to-bottom order and keeps the LinearLayout root. A missing view stops construction with
 * an exception that names its ID, so callers can use every field without null checks.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

public final class LayoutCpFloatBubbleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cpFloatTopArrow;

  @NonNull
  public final LinearLayout cpFloatContainer;

  @NonNull
  public final TextView otherNoMoneyTv;

  @NonNull
  public final TextView cpFloatRecharge;

  @NonNull
  public final ImageView cpFloatBottomArrow;

  private LayoutCpFloatBubbleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cpFloatTopArrow, @NonNull LinearLayout cpFloatContainer,
      @NonNull TextView otherNoMoneyTv, @NonNull TextView cpFloatRecharge,
      @NonNull ImageView cpFloatBottomArrow) {
    this.rootView = rootView;
    this.cpFloatTopArrow = cpFloatTopArrow;
    this.cpFloatContainer = cpFloatContainer;
    this.otherNoMoneyTv = otherNoMoneyTv;
    this.cpFloatRecharge = cpFloatRecharge;
    this.cpFloatBottomArrow = cpFloatBottomArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCpFloatBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the bubble's root gets parent-appropriate layout
   * params; it is added through addView only when attachToParent is true, and that case requires a
   * non-null parent.
   */
  @NonNull
  public static LayoutCpFloatBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_cp_float_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCpFloatBubbleBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search so that, on a break, it identifies the view that was not
    // found.
    missingId: {
      id = R.id.cp_float_top_arrow;
      ImageView cpFloatTopArrow = rootView.findViewById(id);
      if (cpFloatTopArrow == null) {
        break missingId;
      }

      id = R.id.cp_float_container;
      LinearLayout cpFloatContainer = rootView.findViewById(id);
      if (cpFloatContainer == null) {
        break missingId;
      }

      id = R.id.other_no_money_tv;
      TextView otherNoMoneyTv = rootView.findViewById(id);
      if (otherNoMoneyTv == null) {
        break missingId;
      }

      id = R.id.cp_float_recharge;
      TextView cpFloatRecharge = rootView.findViewById(id);
      if (cpFloatRecharge == null) {
        break missingId;
      }

      id = R.id.cp_float_bottom_arrow;
      ImageView cpFloatBottomArrow = rootView.findViewById(id);
      if (cpFloatBottomArrow == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here after all
      // five lookups pass.
      return new LayoutCpFloatBubbleBinding((LinearLayout) rootView, cpFloatTopArrow,
          cpFloatContainer, otherNoMoneyTv, cpFloatRecharge, cpFloatBottomArrow);
    }
    // If cp_float_recharge is absent, the two arrows and the first two views still resolve, and
    // the message names cp_float_recharge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
