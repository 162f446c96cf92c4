/*
 * Binds the activity_tag_select layout, holding a TopBar and a RecyclerView as required fields
 * under a LinearLayout root. inflate produces the tree and bind verifies both IDs, in declaration
 * order, before it constructs the binding. A tree lacking either ID throws instead of returning.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.bralefen.baseui.views.widget.TopBar;

public final class ActivityTagSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBar userTagTopBar;

  /**
   * Only the view is bound; adapter and layout manager are left for the caller to set.
   */
  @NonNull
  public final RecyclerView tagRecyclerView;

  private ActivityTagSelectBinding(@NonNull LinearLayout rootView, @NonNull TopBar userTagTopBar,
      @NonNull RecyclerView tagRecyclerView) {
    this.rootView = rootView;
    this.userTagTopBar = userTagTopBar;
    this.tagRecyclerView = tagRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root; the parent, if any, only
    // contributes layout params.
    View root = inflater.inflate(R.layout.activity_tag_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so when both views are missing the message names user_tag_top_bar, not
      // tag_recycler_view.
      id = R.id.user_tag_top_bar;
      TopBar userTagTopBar = rootView.findViewById(id);
      if (userTagTopBar == null) {
        break missingId;
      }

      id = R.id.tag_recycler_view;
      RecyclerView tagRecyclerView = rootView.findViewById(id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      // Built only when both views were found. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ActivityTagSelectBinding((LinearLayout) rootView, userTagTopBar, tagRecyclerView);
    }
    // id holds the ID of the lookup that broke, resolved to its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
