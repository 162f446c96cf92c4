/*
 * Provides view binding for the main CP screen layout. inflate builds the layout detached and then
 * attaches it by hand if asked; bind then resolves eleven child views in a fixed order and fails
 * on the first missing one. The fields give typed access to the background and avatar images, the
 * video player, the full and small video containers, the content layout and container, the
 * private-tips row with its text and close view, and the income animation image.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.video.QHVideoPlayView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ActivityCpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView cpBgView;

  @NonNull
  public final SimpleDraweeView cpVideoAvatar;

  @NonNull
  public final QHVideoPlayView cpVideoPlayer;

  @NonNull
  public final FrameLayout cpFullVideoContainer;

  @NonNull
  public final FrameLayout cpSmallVideoContainer;

  @NonNull
  public final FrameLayout cpContentLayout;

  @NonNull
  public final FrameLayout cpContentContainer;

  @NonNull
  public final LinearLayout cpPrivateTipsContainer;

  @NonNull
  public final TextView cpPrivateTips;

  @NonNull
  public final TextView cpPrivateTipsClose;

  @NonNull
  public final SimpleDraweeView cpVideoIncomeAnim;

  private ActivityCpBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView cpBgView,
      @NonNull SimpleDraweeView cpVideoAvatar, @NonNull QHVideoPlayView cpVideoPlayer,
      @NonNull FrameLayout cpFullVideoContainer, @NonNull FrameLayout cpSmallVideoContainer,
      @NonNull FrameLayout cpContentLayout, @NonNull FrameLayout cpContentContainer,
      @NonNull LinearLayout cpPrivateTipsContainer, @NonNull TextView cpPrivateTips,
      @NonNull TextView cpPrivateTipsClose, @NonNull SimpleDraweeView cpVideoIncomeAnim) {
    this.rootView = rootView;
    this.cpBgView = cpBgView;
    this.cpVideoAvatar = cpVideoAvatar;
    this.cpVideoPlayer = cpVideoPlayer;
    this.cpFullVideoContainer = cpFullVideoContainer;
    this.cpSmallVideoContainer = cpSmallVideoContainer;
    this.cpContentLayout = cpContentLayout;
    this.cpContentContainer = cpContentContainer;
    this.cpPrivateTipsContainer = cpPrivateTipsContainer;
    this.cpPrivateTips = cpPrivateTips;
    this.cpPrivateTipsClose = cpPrivateTipsClose;
    this.cpVideoIncomeAnim = cpVideoIncomeAnim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that attaching is a separate step below; the parent, when given, only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.activity_cp, parent, false);
    // When this is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCpBinding bind(@NonNull View rootView) {
    // Records the id being looked up, so the message after the block names the exact view that
    // failed.
    int id;
    // Every failed lookup breaks out of this labelled block, which skips the constructor and
    // reaches the exception.
    missingId: {
      id = R.id.cp_bg_view;
      // findViewById searches the root and its whole subtree, so these views may sit at any depth.
      SimpleDraweeView cpBgView = rootView.findViewById(id);
      if (cpBgView == null) {
        break missingId;
      }

      id = R.id.cp_video_avatar;
      SimpleDraweeView cpVideoAvatar = rootView.findViewById(id);
      if (cpVideoAvatar == null) {
        break missingId;
      }

      id = R.id.cp_video_player;
      // The assignment casts to QHVideoPlayView; a different view class under this id throws
      // ClassCastException instead of reaching the null check.
      QHVideoPlayView cpVideoPlayer = rootView.findViewById(id);
      if (cpVideoPlayer == null) {
        break missingId;
      }

      id = R.id.cp_full_video_container;
      FrameLayout cpFullVideoContainer = rootView.findViewById(id);
      if (cpFullVideoContainer == null) {
        break missingId;
      }

      id = R.id.cp_small_video_container;
      FrameLayout cpSmallVideoContainer = rootView.findViewById(id);
      if (cpSmallVideoContainer == null) {
        break missingId;
      }

      id = R.id.cp_content_layout;
      FrameLayout cpContentLayout = rootView.findViewById(id);
      if (cpContentLayout == null) {
        break missingId;
      }

      id = R.id.cp_content_container;
      FrameLayout cpContentContainer = rootView.findViewById(id);
      if (cpContentContainer == null) {
        break missingId;
      }

      id = R.id.cp_private_tips_container;
      LinearLayout cpPrivateTipsContainer = rootView.findViewById(id);
      if (cpPrivateTipsContainer == null) {
        break missingId;
      }

      id = R.id.cp_private_tips;
      TextView cpPrivateTips = rootView.findViewById(id);
      if (cpPrivateTips == null) {
        break missingId;
      }

      id = R.id.cp_private_tips_close;
      TextView cpPrivateTipsClose = rootView.findViewById(id);
      if (cpPrivateTipsClose == null) {
        break missingId;
      }

      id = R.id.cp_video_income_anim;
      SimpleDraweeView cpVideoIncomeAnim = rootView.findViewById(id);
      if (cpVideoIncomeAnim == null) {
        break missingId;
      }

      // Only reached when all eleven lookups succeed; the root must itself be a FrameLayout or
      // this cast throws.
      return new ActivityCpBinding((FrameLayout) rootView, cpBgView, cpVideoAvatar, cpVideoPlayer,
          cpFullVideoContainer, cpSmallVideoContainer, cpContentLayout, cpContentContainer,
          cpPrivateTipsContainer, cpPrivateTips, cpPrivateTipsClose, cpVideoIncomeAnim);
    }
    // Lookups run in declaration order, so only the first gap is reported. For example, if
    // cp_video_player and cp_private_tips are both absent, the message names cp_video_player.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as NullPointerException carrying the resource name, rather than
    // returning a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
