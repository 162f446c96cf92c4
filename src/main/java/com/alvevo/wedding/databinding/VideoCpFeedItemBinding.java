/*
 * Binds the views of the video_cp_feed_item layout to typed fields: the top section, online
 * indicator, background and play images, age and nickname text, a mask view and the video player.
 * inflate creates the layout and delegates to bind, which can also be called on an existing root.
 * bind checks the eight views in a fixed order and throws on the first absent one, so a returned
 * binding never holds a null field.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvevo.lover.R;
import com.alvevo.wedding.avatar.UserOnlineView;
import com.alvevo.wedding.video.QHVideoPlayView;

public final class VideoCpFeedItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout cvTop;

  @NonNull
  public final UserOnlineView onlineView;

  @NonNull
  public final SimpleDraweeView sdvFeedBg;

  @NonNull
  public final SimpleDraweeView sdvPlay;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final View videoMask;

  @NonNull
  public final QHVideoPlayView videoPlayer;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private VideoCpFeedItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout cvTop, @NonNull UserOnlineView onlineView,
      @NonNull SimpleDraweeView sdvFeedBg, @NonNull SimpleDraweeView sdvPlay,
      @NonNull TextView tvAge, @NonNull TextView tvNickname, @NonNull View videoMask,
      @NonNull QHVideoPlayView videoPlayer) {
    this.rootView = rootView;
    this.cvTop = cvTop;
    this.onlineView = onlineView;
    this.sdvFeedBg = sdvFeedBg;
    this.sdvPlay = sdvPlay;
    this.tvAge = tvAge;
    this.tvNickname = tvNickname;
    this.videoMask = videoMask;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCpFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters and never attaches. A true
    // attachToParent adds the view by hand, so it needs a non-null parent despite the nullable
    // annotation.
    View root = inflater.inflate(R.layout.video_cp_feed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCpFeedItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when the block is left early, id is the ID of the first
    // view that was missing, and the error below reports it.
    missingId: {
      id = R.id.cv_top;
      ConstraintLayout cvTop = rootView.findViewById(id);
      if (cvTop == null) {
        break missingId;
      }

      id = R.id.online_view;
      UserOnlineView onlineView = rootView.findViewById(id);
      if (onlineView == null) {
        break missingId;
      }

      id = R.id.sdv_feed_bg;
      SimpleDraweeView sdvFeedBg = rootView.findViewById(id);
      if (sdvFeedBg == null) {
        break missingId;
      }

      id = R.id.sdv_play;
      SimpleDraweeView sdvPlay = rootView.findViewById(id);
      if (sdvPlay == null) {
        break missingId;
      }

      id = R.id.tv_age;
      TextView tvAge = rootView.findViewById(id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.video_mask;
      // Looked up as a plain View, so any view type with this ID satisfies the check.
      View videoMask = rootView.findViewById(id);
      if (videoMask == null) {
        break missingId;
      }

      id = R.id.video_player;
      QHVideoPlayView videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed. Otherwise a ClassCastException
      // is thrown rather than the missing-view exception.
      return new VideoCpFeedItemBinding((RelativeLayout) rootView, cvTop, onlineView, sdvFeedBg,
          sdvPlay, tvAge, tvNickname, videoMask, videoPlayer);
    }
    // Converts the failing ID to its resource name, for example one ending in id/video_player, so
    // the message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
