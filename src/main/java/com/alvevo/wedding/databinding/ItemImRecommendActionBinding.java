/*
 * Wraps the item_im_recommend_action layout, whose single view is its TextView root. inflate
 * delegates to bind, which verifies the view is non-null and casts it, with no child views to look
 * up.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

public final class ItemImRecommendActionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemImRecommendActionBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImRecommendActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImRecommendActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; addView below attaches when asked and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_im_recommend_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImRecommendActionBinding bind(@NonNull View rootView) {
    // A null view fails here with the message "rootView" rather than later at first use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any type other than TextView throws ClassCastException.
    return new ItemImRecommendActionBinding((TextView) rootView);
  }
}
