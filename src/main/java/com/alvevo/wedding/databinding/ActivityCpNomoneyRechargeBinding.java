/*
 * Wraps the activity_cp_nomoney_recharge layout in a holder for three required views under a
 * LinearLayout root. Both inflate overloads end in bind. bind returns a binding with every field
 * set, or it throws and names the first absent ID.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

public final class ActivityCpNomoneyRechargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared only as View, so subclass methods need a cast by the caller.
   */
  @NonNull
  public final View cpRechargeTop;

  @NonNull
  public final RecyclerView rechargePackageRecycleView;

  @NonNull
  public final TextView submitButton;

  private ActivityCpNomoneyRechargeBinding(@NonNull LinearLayout rootView,
      @NonNull View cpRechargeTop, @NonNull RecyclerView rechargePackageRecycleView,
      @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.cpRechargeTop = cpRechargeTop;
    this.rechargePackageRecycleView = rechargePackageRecycleView;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCpNomoneyRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCpNomoneyRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root that bind casts.
    // Attaching, if asked for, happens on the next line.
    View root = inflater.inflate(R.layout.activity_cp_nomoney_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCpNomoneyRechargeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, which leaves that ID in id. If only
    // submit_button is missing, both earlier lookups succeed and the error names submit_button.
    missingId: {
      id = R.id.cp_recharge_top;
      View cpRechargeTop = rootView.findViewById(id);
      if (cpRechargeTop == null) {
        break missingId;
      }

      id = R.id.recharge_package_recycle_view;
      RecyclerView rechargePackageRecycleView = rootView.findViewById(id);
      if (rechargePackageRecycleView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      TextView submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCpNomoneyRechargeBinding((LinearLayout) rootView, cpRechargeTop,
          rechargePackageRecycleView, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
