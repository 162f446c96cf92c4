/*
 * Binds the item_user_gallery_thumb layout: a FrameLayout root with an image view and a separate
 * ImageView. Both children are exposed as non-null final fields. Both inflate overloads finish in
 * bind. bind looks up the two children by ID and constructs the binding only if both exist,
 * otherwise it throws with the missing ID's resource name.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemUserGalleryThumbBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView galleryThumbImage;

  @NonNull
  public final ImageView galleryThumbVideo;

  private ItemUserGalleryThumbBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView galleryThumbImage, @NonNull ImageView galleryThumbVideo) {
    this.rootView = rootView;
    this.galleryThumbImage = galleryThumbImage;
    this.galleryThumbVideo = galleryThumbVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserGalleryThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserGalleryThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; actual attachment is the addView below, which requires
    // a non-null parent when the flag is set.
    View root = inflater.inflate(R.layout.item_user_gallery_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserGalleryThumbBinding bind(@NonNull View rootView) {
    int id;
    // If gallery_thumb_image is present but gallery_thumb_video is not, the first check passes, id
    // ends at R.id.gallery_thumb_video, and the exception names that ID.
    missingId: {
      id = R.id.gallery_thumb_image;
      SimpleDraweeView galleryThumbImage = rootView.findViewById(id);
      if (galleryThumbImage == null) {
        break missingId;
      }

      id = R.id.gallery_thumb_video;
      ImageView galleryThumbVideo = rootView.findViewById(id);
      if (galleryThumbVideo == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout and throws ClassCastException otherwise.
      return new ItemUserGalleryThumbBinding((FrameLayout) rootView, galleryThumbImage,
          galleryThumbVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
