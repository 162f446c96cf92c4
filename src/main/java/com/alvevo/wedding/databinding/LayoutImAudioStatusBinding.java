/*
 * Binds the layout_im_audio_status layout to five fields: a background image, a Lottie animation
 * view and three text views. inflate attaches the layout into a required parent and binds that
 * parent. bind finds the five ids in order and throws with the name of the first one absent.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.alvevo.lover.R;

import java.util.Objects;

public final class LayoutImAudioStatusBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView audioStatusBg;

  /**
   * Typed as LottieAnimationView so callers can drive playback through this field. Nothing in this
   * class starts or stops the animation.
   */
  @NonNull
  public final LottieAnimationView audioStatusAnim;

  @NonNull
  public final TextView audioStatusTime;

  @NonNull
  public final TextView audioStatusCancel;

  @NonNull
  public final TextView audioStatusHint;

  private LayoutImAudioStatusBinding(@NonNull View rootView, @NonNull ImageView audioStatusBg,
      @NonNull LottieAnimationView audioStatusAnim, @NonNull TextView audioStatusTime,
      @NonNull TextView audioStatusCancel, @NonNull TextView audioStatusHint) {
    this.rootView = rootView;
    this.audioStatusBg = audioStatusBg;
    this.audioStatusAnim = audioStatusAnim;
    this.audioStatusTime = audioStatusTime;
    this.audioStatusCancel = audioStatusCancel;
    this.audioStatusHint = audioStatusHint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImAudioStatusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with a message naming it. The layout is always attached into a
    // parent, and that parent becomes the root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_im_audio_status, parent);
    // Binding parent rather than the inflated view means lookups search every child parent holds,
    // including ones added before this call.
    return bind(parent);
  }

  @NonNull
  public static LayoutImAudioStatusBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it identifies the missing view. The views
    // after it in this order are not checked.
    missingId: {
      id = R.id.audio_status_bg;
      ImageView audioStatusBg = rootView.findViewById(id);
      if (audioStatusBg == null) {
        break missingId;
      }

      id = R.id.audio_status_anim;
      LottieAnimationView audioStatusAnim = rootView.findViewById(id);
      if (audioStatusAnim == null) {
        break missingId;
      }

      id = R.id.audio_status_time;
      TextView audioStatusTime = rootView.findViewById(id);
      if (audioStatusTime == null) {
        break missingId;
      }

      id = R.id.audio_status_cancel;
      TextView audioStatusCancel = rootView.findViewById(id);
      if (audioStatusCancel == null) {
        break missingId;
      }

      id = R.id.audio_status_hint;
      TextView audioStatusHint = rootView.findViewById(id);
      if (audioStatusHint == null) {
        break missingId;
      }

      return new LayoutImAudioStatusBinding(rootView, audioStatusBg, audioStatusAnim,
          audioStatusTime, audioStatusCancel, audioStatusHint);
    }
    // The resource name replaces the raw integer in the message, so a missing audio_status_hint
    // shows a name ending in id/audio_status_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
