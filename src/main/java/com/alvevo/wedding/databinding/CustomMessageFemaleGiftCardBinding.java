/*
 * Binds the custom_message_female_gift_card layout, a LinearLayout root with three TextViews for
 * title, description and gift name. inflate builds the tree and delegates to bind. bind looks the
 * three up in that order and throws at the first miss, so a returned binding never holds a null
 * view.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

public final class CustomMessageFemaleGiftCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvGiftName;

  private CustomMessageFemaleGiftCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle, @NonNull TextView tvDesc, @NonNull TextView tvGiftName) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
    this.tvGiftName = tvGiftName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMessageFemaleGiftCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMessageFemaleGiftCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the card's own root; addView below
    // covers attachToParent, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_message_female_gift_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMessageFemaleGiftCardBinding bind(@NonNull View rootView) {
    int id;
    // Example: a layout lacking tv_desc resolves tv_title, breaks with id at tv_desc, never
    // searches tv_gift_name, and the message names tv_desc.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_gift_name;
      TextView tvGiftName = rootView.findViewById(id);
      if (tvGiftName == null) {
        break missingId;
      }

      // bind casts its argument, so it must receive the LinearLayout root, not a parent that
      // merely contains it.
      return new CustomMessageFemaleGiftCardBinding((LinearLayout) rootView, tvTitle, tvDesc,
          tvGiftName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
