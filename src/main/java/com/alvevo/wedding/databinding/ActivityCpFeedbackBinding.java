/*
 * Inflates the activity_cp_feedback layout, or wraps one already inflated, and keeps its eight
 * required child views as final typed fields beside a LinearLayout root. Both inflate overloads
 * end in bind, and bind is the only caller of the private constructor, so every instance has found
 * all eight IDs. A layout lacking any of them yields no binding: bind throws and names the first
 * ID it could not find.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

public final class ActivityCpFeedbackBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot. It is the same view that was handed to bind, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cpFeedbackClose;

  @NonNull
  public final TextView cpFeedbackSecondTitle;

  @NonNull
  public final TextView feedbackSatisfy;

  @NonNull
  public final TextView feedbackUnsatisfy;

  @NonNull
  public final ImageView feedbackSatisfyBigIcon;

  @NonNull
  public final ImageView feedbackUnsatisfyBigIcon;

  @NonNull
  public final RecyclerView cpFeedbackRecycler;

  @NonNull
  public final TextView cpFeedbackSubmit;

  private ActivityCpFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cpFeedbackClose, @NonNull TextView cpFeedbackSecondTitle,
      @NonNull TextView feedbackSatisfy, @NonNull TextView feedbackUnsatisfy,
      @NonNull ImageView feedbackSatisfyBigIcon, @NonNull ImageView feedbackUnsatisfyBigIcon,
      @NonNull RecyclerView cpFeedbackRecycler, @NonNull TextView cpFeedbackSubmit) {
    this.rootView = rootView;
    this.cpFeedbackClose = cpFeedbackClose;
    this.cpFeedbackSecondTitle = cpFeedbackSecondTitle;
    this.feedbackSatisfy = feedbackSatisfy;
    this.feedbackUnsatisfy = feedbackUnsatisfy;
    this.feedbackSatisfyBigIcon = feedbackSatisfyBigIcon;
    this.feedbackUnsatisfyBigIcon = feedbackUnsatisfyBigIcon;
    this.cpFeedbackRecycler = cpFeedbackRecycler;
    this.cpFeedbackSubmit = cpFeedbackSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCpFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from one and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching. With true the inflater would return the parent rather
    // than the layout root, and bind needs the root. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_cp_feedback, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCpFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out leaves id holding the first
    // ID that was not found, and later views are never looked up. For example, if
    // cp_feedback_close exists but cp_feedback_second_title does not, the second lookup breaks and
    // the message names cp_feedback_second_title.
    missingId: {
      id = R.id.cp_feedback_close;
      TextView cpFeedbackClose = rootView.findViewById(id);
      if (cpFeedbackClose == null) {
        break missingId;
      }

      id = R.id.cp_feedback_second_title;
      TextView cpFeedbackSecondTitle = rootView.findViewById(id);
      if (cpFeedbackSecondTitle == null) {
        break missingId;
      }

      id = R.id.feedback_satisfy;
      TextView feedbackSatisfy = rootView.findViewById(id);
      if (feedbackSatisfy == null) {
        break missingId;
      }

      id = R.id.feedback_unsatisfy;
      TextView feedbackUnsatisfy = rootView.findViewById(id);
      if (feedbackUnsatisfy == null) {
        break missingId;
      }

      id = R.id.feedback_satisfy_big_icon;
      ImageView feedbackSatisfyBigIcon = rootView.findViewById(id);
      if (feedbackSatisfyBigIcon == null) {
        break missingId;
      }

      id = R.id.feedback_unsatisfy_big_icon;
      ImageView feedbackUnsatisfyBigIcon = rootView.findViewById(id);
      if (feedbackUnsatisfyBigIcon == null) {
        break missingId;
      }

      id = R.id.cp_feedback_recycler;
      RecyclerView cpFeedbackRecycler = rootView.findViewById(id);
      if (cpFeedbackRecycler == null) {
        break missingId;
      }

      id = R.id.cp_feedback_submit;
      TextView cpFeedbackSubmit = rootView.findViewById(id);
      if (cpFeedbackSubmit == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view. A layout whose root is not a
      // LinearLayout fails here with ClassCastException instead of the missing-ID error.
      return new ActivityCpFeedbackBinding((LinearLayout) rootView, cpFeedbackClose,
          cpFeedbackSecondTitle, feedbackSatisfy, feedbackUnsatisfy, feedbackSatisfyBigIcon,
          feedbackUnsatisfyBigIcon, cpFeedbackRecycler, cpFeedbackSubmit);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
