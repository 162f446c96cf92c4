/*
 * Gives typed access to the income layout's wallet image, ViewFlipper and value text. Inflate
 * attaches the layout's content to the caller's parent and binds that parent as root. Bind checks
 * the three IDs in order and throws on the first one absent.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

import java.util.Objects;

public final class LayoutCpIncomeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView cpIncomeWallet;

  @NonNull
  public final ViewFlipper cpIncomeFlip;

  @NonNull
  public final TextView cpIncomeValue;

  private LayoutCpIncomeBinding(@NonNull View rootView, @NonNull ImageView cpIncomeWallet,
      @NonNull ViewFlipper cpIncomeFlip, @NonNull TextView cpIncomeValue) {
    this.rootView = rootView;
    this.cpIncomeWallet = cpIncomeWallet;
    this.cpIncomeFlip = cpIncomeFlip;
    this.cpIncomeValue = cpIncomeValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Parent is required; it receives the inflated content and also becomes the binding's root.
   */
  @NonNull
  public static LayoutCpIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_cp_income, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCpIncomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cp_income_wallet;
      ImageView cpIncomeWallet = rootView.findViewById(id);
      if (cpIncomeWallet == null) {
        break missingId;
      }

      id = R.id.cp_income_flip;
      ViewFlipper cpIncomeFlip = rootView.findViewById(id);
      if (cpIncomeFlip == null) {
        break missingId;
      }

      id = R.id.cp_income_value;
      TextView cpIncomeValue = rootView.findViewById(id);
      if (cpIncomeValue == null) {
        break missingId;
      }

      // The root is kept as a plain View, so bind accepts any container type that holds the three
      // IDs.
      return new LayoutCpIncomeBinding(rootView, cpIncomeWallet, cpIncomeFlip, cpIncomeValue);
    }
    // The message names whichever of the three IDs was checked last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
