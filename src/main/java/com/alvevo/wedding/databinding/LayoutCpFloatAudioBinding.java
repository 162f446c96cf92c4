/*
 * Gives typed access to the avatar, time label and video container of the floating audio layout.
 * Inflate places the layout's content into the caller's parent and binds against that parent, so
 * the parent becomes the root. Bind requires all three IDs under that root and throws on the first
 * one missing.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

public final class LayoutCpFloatAudioBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView floatAudioAvatar;

  @NonNull
  public final TextView floatAudioTime;

  @NonNull
  public final FrameLayout floatAudioVideoContainer;

  private LayoutCpFloatAudioBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView floatAudioAvatar, @NonNull TextView floatAudioTime,
      @NonNull FrameLayout floatAudioVideoContainer) {
    this.rootView = rootView;
    this.floatAudioAvatar = floatAudioAvatar;
    this.floatAudioTime = floatAudioTime;
    this.floatAudioVideoContainer = floatAudioVideoContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The content is always attached to parent, and the returned binding's getRoot is parent itself,
   * not a separately inflated view.
   */
  @NonNull
  public static LayoutCpFloatAudioBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_cp_float_audio, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCpFloatAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.float_audio_avatar;
      SimpleDraweeView floatAudioAvatar = rootView.findViewById(id);
      if (floatAudioAvatar == null) {
        break missingId;
      }

      id = R.id.float_audio_time;
      TextView floatAudioTime = rootView.findViewById(id);
      if (floatAudioTime == null) {
        break missingId;
      }

      id = R.id.float_audio_video_container;
      FrameLayout floatAudioVideoContainer = rootView.findViewById(id);
      if (floatAudioVideoContainer == null) {
        break missingId;
      }

      // Only reached when all three views were found; rootView is stored uncast, as a plain View.
      return new LayoutCpFloatAudioBinding(rootView, floatAudioAvatar, floatAudioTime,
          floatAudioVideoContainer);
    }
    // For example, a missing float_audio_time leaves id set to that ID, and its resource name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
