/*
 * Wraps the tag item layout, a FrameLayout holding one text view, in a holder that exposes that
 * text view and the root. inflate builds the tree, adds it to the parent only when asked, and
 * hands the root to bind.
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

public final class LayoutTagItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tagItemText;

  private LayoutTagItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tagItemText) {
    this.rootView = rootView;
    this.tagItemText = tagItemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.layout_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTagItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child; if it is missing, bind throws rather than returning a binding.
      id = R.id.tag_item_text;
      TextView tagItemText = rootView.findViewById(id);
      if (tagItemText == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout; any other view type throws
      // ClassCastException.
      return new LayoutTagItemBinding((FrameLayout) rootView, tagItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
