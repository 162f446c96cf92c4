/*
 * Gives typed access to the single text view of a city title row. Inflate creates the layout and
 * then hands the root to bind. Bind finds the text view and wraps it together with the FrameLayout
 * root.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

public final class LayoutCityTitleItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView titleItemTv;

  private LayoutCityTitleItemBinding(@NonNull FrameLayout rootView, @NonNull TextView titleItemTv) {
    this.rootView = rootView;
    this.titleItemTv = titleItemTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCityTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCityTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_city_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view must itself be a FrameLayout that contains title_item_tv; otherwise this
   * throws.
   */
  @NonNull
  public static LayoutCityTitleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_item_tv;
      TextView titleItemTv = rootView.findViewById(id);
      if (titleItemTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a FrameLayout, even if the text
      // view was found.
      return new LayoutCityTitleItemBinding((FrameLayout) rootView, titleItemTv);
    }
    // Reached only when title_item_tv is absent; the message carries that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
