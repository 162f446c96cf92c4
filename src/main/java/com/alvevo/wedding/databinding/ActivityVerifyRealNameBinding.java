/*
 * Binds the five required views of the activity_verify_real_name layout, whose root must be a
 * LinearLayout, into public final fields. inflate creates the layout without attaching it first
 * and passes the root to bind. bind looks up each id, throws with the name of the first one
 * missing, and only when all are found calls the private constructor.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralefen.baseui.views.widget.TopBar;
import com.alvevo.lover.R;

public final class ActivityVerifyRealNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText verifyRealnameIdNumber;

  @NonNull
  public final EditText verifyRealnameNickname;

  @NonNull
  public final TextView verifyRealnameSubmit;

  @NonNull
  public final TopBar verifyRealnameTopbar;

  @NonNull
  public final LinearLayout verifyRenameIdCard;

  /**
   * Arguments are positional and two of them are EditText. If this order and the call in bind fall
   * out of step, the ID number and nickname fields are swapped without a compile error.
   */
  private ActivityVerifyRealNameBinding(@NonNull LinearLayout rootView,
      @NonNull EditText verifyRealnameIdNumber, @NonNull EditText verifyRealnameNickname,
      @NonNull TextView verifyRealnameSubmit, @NonNull TopBar verifyRealnameTopbar,
      @NonNull LinearLayout verifyRenameIdCard) {
    this.rootView = rootView;
    this.verifyRealnameIdNumber = verifyRealnameIdNumber;
    this.verifyRealnameNickname = verifyRealnameNickname;
    this.verifyRealnameSubmit = verifyRealnameSubmit;
    this.verifyRealnameTopbar = verifyRealnameTopbar;
    this.verifyRenameIdCard = verifyRenameIdCard;
  }

  /**
   * Typed as LinearLayout because bind casts the root to that class.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyRealNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so bind receives the layout root itself and not the parent. A true
   * attachToParent needs a non-null parent for addView.
   */
  @NonNull
  public static ActivityVerifyRealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_verify_real_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyRealNameBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // id holds the last id tried, so after a break the error below names exactly the view that was
    // not found.
    missingId: {
      id = R.id.verify_realname_id_number;
      EditText verifyRealnameIdNumber = rootView.findViewById(id);
      if (verifyRealnameIdNumber == null) {
        break missingId;
      }

      id = R.id.verify_realname_nickname;
      EditText verifyRealnameNickname = rootView.findViewById(id);
      if (verifyRealnameNickname == null) {
        break missingId;
      }

      id = R.id.verify_realname_submit;
      TextView verifyRealnameSubmit = rootView.findViewById(id);
      if (verifyRealnameSubmit == null) {
        break missingId;
      }

      id = R.id.verify_realname_topbar;
      TopBar verifyRealnameTopbar = rootView.findViewById(id);
      if (verifyRealnameTopbar == null) {
        break missingId;
      }

      id = R.id.verify_rename_id_card;
      LinearLayout verifyRenameIdCard = rootView.findViewById(id);
      if (verifyRenameIdCard == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityVerifyRealNameBinding((LinearLayout) rootView, verifyRealnameIdNumber,
          verifyRealnameNickname, verifyRealnameSubmit, verifyRealnameTopbar, verifyRenameIdCard);
    }
    // For example, a missing verify_realname_submit gives a message ending in
    // id/verify_realname_submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
