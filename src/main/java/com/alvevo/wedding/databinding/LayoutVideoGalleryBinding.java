/*
 * Binds the video gallery layout, a FrameLayout stacking a cover image, a video player and two
 * image views, to typed fields. The inflate overloads build that tree and pass it to bind. bind
 * resolves the four children by id in order and constructs the holder only when every one is
 * found; otherwise it throws, naming the first id not found. Callers reach the player and the
 * images through the fields, and the stack through getRoot.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.video.QHVideoPlayView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class LayoutVideoGalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView galleryImage;

  @NonNull
  public final QHVideoPlayView galleryVideoView;

  @NonNull
  public final ImageView galleryVideoStatus;

  @NonNull
  public final ImageView galleryVideoMute;

  private LayoutVideoGalleryBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView galleryImage, @NonNull QHVideoPlayView galleryVideoView,
      @NonNull ImageView galleryVideoStatus, @NonNull ImageView galleryVideoMute) {
    this.rootView = rootView;
    this.galleryImage = galleryImage;
    this.galleryVideoView = galleryVideoView;
    this.galleryVideoStatus = galleryVideoStatus;
    this.galleryVideoMute = galleryVideoMute;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root, not the parent. Adding it
    // to the parent follows only when requested.
    View root = inflater.inflate(R.layout.layout_video_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoGalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gallery_image;
      SimpleDraweeView galleryImage = rootView.findViewById(id);
      if (galleryImage == null) {
        break missingId;
      }

      id = R.id.gallery_video_view;
      // The player is looked up as its own view type. If the id belongs to a view of another class
      // in the layout, this assignment throws ClassCastException.
      QHVideoPlayView galleryVideoView = rootView.findViewById(id);
      if (galleryVideoView == null) {
        break missingId;
      }

      id = R.id.gallery_video_status;
      ImageView galleryVideoStatus = rootView.findViewById(id);
      if (galleryVideoStatus == null) {
        break missingId;
      }

      id = R.id.gallery_video_mute;
      ImageView galleryVideoMute = rootView.findViewById(id);
      if (galleryVideoMute == null) {
        break missingId;
      }

      return new LayoutVideoGalleryBinding((FrameLayout) rootView, galleryImage, galleryVideoView,
          galleryVideoStatus, galleryVideoMute);
    }
    // Reached only by a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
