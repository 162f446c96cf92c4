/*
 * Gives typed, non-null access to the root LinearLayout and the four TextViews of the
 * dialog_matchmaker_guide layout, so callers avoid repeated lookups. Both inflate overloads
 * inflate the layout, optionally attach it, and hand the root to bind. bind can also wrap a tree
 * that was inflated elsewhere. bind finds every required view by ID before it builds an instance,
 * so no binding exists with an unset field, and a tree lacking any of the four IDs throws instead.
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

public final class DialogMatchmakerGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView matchmakerGuideClose;

  @NonNull
  public final TextView matchmakerGuideTitle;

  @NonNull
  public final TextView matchmakerGuideDesc;

  @NonNull
  public final TextView matchmakerGuideApply;

  private DialogMatchmakerGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView matchmakerGuideClose, @NonNull TextView matchmakerGuideTitle,
      @NonNull TextView matchmakerGuideDesc, @NonNull TextView matchmakerGuideApply) {
    this.rootView = rootView;
    this.matchmakerGuideClose = matchmakerGuideClose;
    this.matchmakerGuideTitle = matchmakerGuideTitle;
    this.matchmakerGuideDesc = matchmakerGuideDesc;
    this.matchmakerGuideApply = matchmakerGuideApply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMatchmakerGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMatchmakerGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching
    // happens in the explicit addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_matchmaker_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMatchmakerGuideBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the latest lookup. Breaking out on the first null therefore leaves
    // it naming the missing view for the exception below. For example, if only
    // matchmaker_guide_desc is absent, the close and title checks pass and id stays at
    // R.id.matchmaker_guide_desc.
    missingId: {
      id = R.id.matchmaker_guide_close;
      TextView matchmakerGuideClose = rootView.findViewById(id);
      if (matchmakerGuideClose == null) {
        break missingId;
      }

      id = R.id.matchmaker_guide_title;
      TextView matchmakerGuideTitle = rootView.findViewById(id);
      if (matchmakerGuideTitle == null) {
        break missingId;
      }

      id = R.id.matchmaker_guide_desc;
      TextView matchmakerGuideDesc = rootView.findViewById(id);
      if (matchmakerGuideDesc == null) {
        break missingId;
      }

      id = R.id.matchmaker_guide_apply;
      TextView matchmakerGuideApply = rootView.findViewById(id);
      if (matchmakerGuideApply == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogMatchmakerGuideBinding((LinearLayout) rootView, matchmakerGuideClose,
          matchmakerGuideTitle, matchmakerGuideDesc, matchmakerGuideApply);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
