/*
 * Binds the layout_daily_sign_item layout, whose root must be a LinearLayout, to its icon, title
 * and count views. Both inflate overloads create a detached root and pass it to bind, and the
 * three-argument form can then add that root to a parent itself. bind resolves the three ids in
 * order and throws on the first one missing.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class LayoutDailySignItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView dailySignItemIcon;

  @NonNull
  public final TextView dailySignItemTitle;

  @NonNull
  public final TextView dailySignItemCount;

  private LayoutDailySignItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView dailySignItemIcon, @NonNull TextView dailySignItemTitle,
      @NonNull TextView dailySignItemCount) {
    this.rootView = rootView;
    this.dailySignItemIcon = dailySignItemIcon;
    this.dailySignItemTitle = dailySignItemTitle;
    this.dailySignItemCount = dailySignItemCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDailySignItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is created without layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDailySignItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so root is the layout's own view and never parent.
    // A given parent only supplies layout params. With attachToParent true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.layout_daily_sign_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDailySignItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.daily_sign_item_icon;
      SimpleDraweeView dailySignItemIcon = rootView.findViewById(id);
      if (dailySignItemIcon == null) {
        break missingId;
      }

      id = R.id.daily_sign_item_title;
      TextView dailySignItemTitle = rootView.findViewById(id);
      if (dailySignItemTitle == null) {
        break missingId;
      }

      id = R.id.daily_sign_item_count;
      TextView dailySignItemCount = rootView.findViewById(id);
      if (dailySignItemCount == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type throws ClassCastException
      // here, even after all three lookups passed.
      return new LayoutDailySignItemBinding((LinearLayout) rootView, dailySignItemIcon,
          dailySignItemTitle, dailySignItemCount);
    }
    // Converts the failed id into its resource name, so the exception text names
    // daily_sign_item_icon, _title or _count rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
