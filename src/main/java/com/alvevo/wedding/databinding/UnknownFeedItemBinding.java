/*
 * Wraps the unknown_feed_item layout, whose root must be a RelativeLayout and which exposes no
 * child views; inflate builds the tree and bind only checks and casts the root.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

public final class UnknownFeedItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private UnknownFeedItemBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnknownFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.unknown_feed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnknownFeedItemBinding bind(@NonNull View rootView) {
    // A null root fails here at once with the message rootView; a root that is not a
    // RelativeLayout fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UnknownFeedItemBinding((RelativeLayout) rootView);
  }
}
