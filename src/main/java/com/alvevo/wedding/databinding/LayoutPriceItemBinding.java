/*
 * Binds the price item layout, whose content, description and switch views are added straight into
 * a caller's parent rather than under a root of their own. inflate attaches the layout to the
 * parent and binds the parent itself, so getRoot returns that parent. bind can also wrap any view
 * whose tree already holds the three ids, and throws when one is missing.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

import java.util.Objects;

public final class LayoutPriceItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView priceItemContent;

  @NonNull
  public final TextView priceItemDesc;

  @NonNull
  public final ImageView priceItemSwitch;

  private LayoutPriceItemBinding(@NonNull View rootView, @NonNull TextView priceItemContent,
      @NonNull TextView priceItemDesc, @NonNull ImageView priceItemSwitch) {
    this.rootView = rootView;
    this.priceItemContent = priceItemContent;
    this.priceItemDesc = priceItemDesc;
    this.priceItemSwitch = priceItemSwitch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPriceItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a message naming it, before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, inflate adds the views to parent. That is why the
    // search below starts from parent, and the binding's root is parent rather than a new view.
    inflater.inflate(R.layout.layout_price_item, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutPriceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.price_item_content;
      TextView priceItemContent = rootView.findViewById(id);
      if (priceItemContent == null) {
        break missingId;
      }

      id = R.id.price_item_desc;
      TextView priceItemDesc = rootView.findViewById(id);
      if (priceItemDesc == null) {
        break missingId;
      }

      id = R.id.price_item_switch;
      ImageView priceItemSwitch = rootView.findViewById(id);
      if (priceItemSwitch == null) {
        break missingId;
      }

      return new LayoutPriceItemBinding(rootView, priceItemContent, priceItemDesc, priceItemSwitch);
    }
    // The full resource name of the first id not found goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
