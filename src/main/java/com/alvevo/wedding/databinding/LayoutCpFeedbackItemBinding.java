/*
 * Gives typed access to the single text view of a feedback list item. Inflate creates the item and
 * passes its root to bind, which finds cp_feedback_item_text and keeps the FrameLayout root.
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

public final class LayoutCpFeedbackItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cpFeedbackItemText;

  private LayoutCpFeedbackItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cpFeedbackItemText) {
    this.rootView = rootView;
    this.cpFeedbackItemText = cpFeedbackItemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCpFeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only supplies layout params during inflation; the item is attached through addView when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static LayoutCpFeedbackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_cp_feedback_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCpFeedbackItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cp_feedback_item_text;
      TextView cpFeedbackItemText = rootView.findViewById(id);
      if (cpFeedbackItemText == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a FrameLayout.
      return new LayoutCpFeedbackItemBinding((FrameLayout) rootView, cpFeedbackItemText);
    }
    // The message names the full resource name of cp_feedback_item_text, the only ID this bind
    // checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
