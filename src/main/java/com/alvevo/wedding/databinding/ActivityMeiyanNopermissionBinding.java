/*
 * Binds the activity_meiyan_nopermission layout: a TopBar and a TextView, both required, under a
 * LinearLayout root. inflate creates the view tree and bind checks it. Only a tree holding both
 * IDs produces an instance.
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
import com.bralefen.baseui.views.widget.TopBar;

public final class ActivityMeiyanNopermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBar meiyanNoperTopBar;

  @NonNull
  public final TextView meiyanNoperButton;

  private ActivityMeiyanNopermissionBinding(@NonNull LinearLayout rootView,
      @NonNull TopBar meiyanNoperTopBar, @NonNull TextView meiyanNoperButton) {
    this.rootView = rootView;
    this.meiyanNoperTopBar = meiyanNoperTopBar;
    this.meiyanNoperButton = meiyanNoperButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeiyanNopermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeiyanNopermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the layout root as the return value; attaching is done separately below,
    // and only when asked.
    View root = inflater.inflate(R.layout.activity_meiyan_nopermission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeiyanNopermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The top bar is looked up first, so if both views are missing the message names only
      // meiyan_noper_top_bar.
      id = R.id.meiyan_noper_top_bar;
      TopBar meiyanNoperTopBar = rootView.findViewById(id);
      if (meiyanNoperTopBar == null) {
        break missingId;
      }

      // Reached only when the top bar was found; id is overwritten so that a break here names
      // meiyan_noper_button.
      id = R.id.meiyan_noper_button;
      TextView meiyanNoperButton = rootView.findViewById(id);
      if (meiyanNoperButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException
      // rather than the missing-ID error.
      return new ActivityMeiyanNopermissionBinding((LinearLayout) rootView, meiyanNoperTopBar,
          meiyanNoperButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
