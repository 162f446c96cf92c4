/*
 * Holds the activity_image_preview layout's FrameLayout root and its one required Fresco
 * SimpleDraweeView. bind checks for preview_image and either builds the binding or throws with
 * that ID's resource name.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ActivityImagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView previewImage;

  private ActivityImagePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView previewImage) {
    this.rootView = rootView;
    this.previewImage = previewImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_preview, parent, false);
    // A null parent together with attachToParent set to true fails at addView. The one-argument
    // inflate avoids this by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, reaching the code after this block can only mean preview_image was not
    // found.
    missingId: {
      id = R.id.preview_image;
      SimpleDraweeView previewImage = rootView.findViewById(id);
      if (previewImage == null) {
        break missingId;
      }

      // A layout root that is not a FrameLayout makes this cast throw ClassCastException.
      return new ActivityImagePreviewBinding((FrameLayout) rootView, previewImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
