/*
 * Binds the activity_interact_message layout, whose only required child is the TopBar top_bar,
 * under a LinearLayout root. The inflate overloads delegate to bind, which returns a binding only
 * after it has found that view.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.bralefen.baseui.views.widget.TopBar;

public final class ActivityInteractMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBar topBar;

  private ActivityInteractMessageBinding(@NonNull LinearLayout rootView, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInteractMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInteractMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so that the returned view is the layout root itself; the parent, when given,
    // only lends layout params.
    View root = inflater.inflate(R.layout.activity_interact_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInteractMessageBinding bind(@NonNull View rootView) {
    int id;
    // The only break leaves id as R.id.top_bar, so a failure here always names that ID.
    missingId: {
      id = R.id.top_bar;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new ActivityInteractMessageBinding((LinearLayout) rootView, topBar);
    }
    // The message carries the full resource name in package:id/top_bar form, which points straight
    // to the entry in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
