/*
 * Binds the invite-record item layout, a LinearLayout root holding an avatar image and three text
 * views, to typed fields. The inflate overloads create the view tree and pass its root to bind,
 * which finds each child by id and builds the holder through the private constructor. Callers then
 * read the public fields and getRoot. A layout lacking any of the four ids makes bind throw rather
 * than return a partial binding.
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
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The fields are final and set once, so a binding stays tied to the one view tree it was built
 * from.
 */
public final class LayoutInviteRecordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView recordAvatar;

  @NonNull
  public final TextView recordNickname;

  @NonNull
  public final TextView recordText;

  @NonNull
  public final TextView recordWatch;

  private LayoutInviteRecordItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView recordAvatar, @NonNull TextView recordNickname,
      @NonNull TextView recordText, @NonNull TextView recordWatch) {
    this.rootView = rootView;
    this.recordAvatar = recordAvatar;
    this.recordNickname = recordNickname;
    this.recordText = recordText;
    this.recordWatch = recordWatch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInviteRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params written on the root in XML are dropped, so the caller must
    // size the root when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInviteRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params and inflate returns the
    // layout's own root. Attaching happens below through addView, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_invite_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInviteRecordItemBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it names the first view not found. For example,
    // if record_text is absent, the exception names record_text, and the avatar and nickname
    // already found are discarded.
    int id;
    missingId: {
      id = R.id.record_avatar;
      SimpleDraweeView recordAvatar = rootView.findViewById(id);
      if (recordAvatar == null) {
        break missingId;
      }

      id = R.id.record_nickname;
      TextView recordNickname = rootView.findViewById(id);
      if (recordNickname == null) {
        break missingId;
      }

      id = R.id.record_text;
      TextView recordText = rootView.findViewById(id);
      if (recordText == null) {
        break missingId;
      }

      id = R.id.record_watch;
      TextView recordWatch = rootView.findViewById(id);
      if (recordWatch == null) {
        break missingId;
      }

      return new LayoutInviteRecordItemBinding((LinearLayout) rootView, recordAvatar,
          recordNickname, recordText, recordWatch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
