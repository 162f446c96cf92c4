/*
 * Binds the views of the dialog_pk_start layout to typed fields. inflate expands that layout and
 * hands the root to bind. bind resolves six children by id in a fixed order. It returns a holder
 * only when all six exist; otherwise it throws, naming the first absent id. getRoot returns the
 * LinearLayout that bind received.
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
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

public final class DialogPkStartBinding implements ViewBinding {
  /**
   * bind casts the bound view to LinearLayout, so the layout's root must be one or a
   * ClassCastException is thrown.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View with no cast, so any view type with the pk_start_btn id satisfies bind.
   */
  @NonNull
  public final View pkStartBtn;

  @NonNull
  public final ImageView pkStartClose;

  @NonNull
  public final TextView pkStartDesc;

  @NonNull
  public final TextView pkStartDuration;

  @NonNull
  public final TextView pkStartTime;

  @NonNull
  public final TextView pkStartValue;

  private DialogPkStartBinding(@NonNull LinearLayout rootView, @NonNull View pkStartBtn,
      @NonNull ImageView pkStartClose, @NonNull TextView pkStartDesc,
      @NonNull TextView pkStartDuration, @NonNull TextView pkStartTime,
      @NonNull TextView pkStartValue) {
    this.rootView = rootView;
    this.pkStartBtn = pkStartBtn;
    this.pkStartClose = pkStartClose;
    this.pkStartDesc = pkStartDesc;
    this.pkStartDuration = pkStartDuration;
    this.pkStartTime = pkStartTime;
    this.pkStartValue = pkStartValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout_ attributes on the layout's root are ignored and the view
   * is returned unattached.
   */
  @NonNull
  public static DialogPkStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPkStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving false lets the inflater derive layout params from parent
    // without attaching; the optional attach follows.
    View root = inflater.inflate(R.layout.dialog_pk_start, parent, false);
    // attachToParent true needs a non-null parent because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPkStartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Order is btn, close, desc, duration, time, value; the first null lookup ends the checks and
    // decides which id is reported.
    missingId: {
      id = R.id.pk_start_btn;
      // No cast here, so only absence can fail this step, unlike the typed lookups that follow.
      View pkStartBtn = rootView.findViewById(id);
      if (pkStartBtn == null) {
        break missingId;
      }

      id = R.id.pk_start_close;
      ImageView pkStartClose = (ImageView) rootView.findViewById(id);
      if (pkStartClose == null) {
        break missingId;
      }

      id = R.id.pk_start_desc;
      TextView pkStartDesc = (TextView) rootView.findViewById(id);
      if (pkStartDesc == null) {
        break missingId;
      }

      id = R.id.pk_start_duration;
      TextView pkStartDuration = (TextView) rootView.findViewById(id);
      if (pkStartDuration == null) {
        break missingId;
      }

      id = R.id.pk_start_time;
      TextView pkStartTime = (TextView) rootView.findViewById(id);
      if (pkStartTime == null) {
        break missingId;
      }

      id = R.id.pk_start_value;
      TextView pkStartValue = (TextView) rootView.findViewById(id);
      if (pkStartValue == null) {
        break missingId;
      }

      // Built only after all six lookups succeed, keeping every public field non-null.
      return new DialogPkStartBinding((LinearLayout) rootView, pkStartBtn, pkStartClose,
          pkStartDesc, pkStartDuration, pkStartTime, pkStartValue);
    }
    // Converts the id of the failed step to its resource name so the exception text names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
