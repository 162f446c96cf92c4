/*
 * Gives typed access to the four views of a call-record list row: an avatar, a nickname, a time
 * and an action label. One of the inflate methods or bind produces an instance. Both inflate
 * methods inflate the row layout and pass the result to bind. Bind looks up each view by ID and
 * throws if any is absent, so a built instance never holds a null view.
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
import com.alvevo.wedding.avatar.RectAvatarView;

public final class LayoutCallRecordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RectAvatarView recordAvatar;

  @NonNull
  public final TextView recordNickname;

  @NonNull
  public final TextView recordTime;

  @NonNull
  public final TextView recordAction;

  private LayoutCallRecordItemBinding(@NonNull LinearLayout rootView,
      @NonNull RectAvatarView recordAvatar, @NonNull TextView recordNickname,
      @NonNull TextView recordTime, @NonNull TextView recordAction) {
    this.rootView = rootView;
    this.recordAvatar = recordAvatar;
    this.recordNickname = recordNickname;
    this.recordTime = recordTime;
    this.recordAction = recordAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so the row's own layout attributes are turned into
   * layout params that suit the parent; attachment is done separately with addView. Passing
   * attachToParent as true with a null parent fails at addView.
   */
  @NonNull
  public static LayoutCallRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_call_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallRecordItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first view
    // that was not found.
    missingId: {
      id = R.id.record_avatar;
      RectAvatarView recordAvatar = rootView.findViewById(id);
      if (recordAvatar == null) {
        break missingId;
      }

      id = R.id.record_nickname;
      TextView recordNickname = rootView.findViewById(id);
      if (recordNickname == null) {
        break missingId;
      }

      id = R.id.record_time;
      TextView recordTime = rootView.findViewById(id);
      if (recordTime == null) {
        break missingId;
      }

      id = R.id.record_action;
      TextView recordAction = rootView.findViewById(id);
      if (recordAction == null) {
        break missingId;
      }

      return new LayoutCallRecordItemBinding((LinearLayout) rootView, recordAvatar, recordNickname,
          recordTime, recordAction);
    }
    // If record_time is absent, id still holds R.id.record_time and the message ends with its full
    // resource name, of the form package:id/record_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
