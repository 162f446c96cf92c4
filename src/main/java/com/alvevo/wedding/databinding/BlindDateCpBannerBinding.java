/*
 * Binds the blind_date_cp_banner layout, exposing three required Fresco SimpleDraweeView children
 * under a LinearLayout root. Both inflate overloads end in bind, which checks the video, audio and
 * party IDs in that order. Only a tree with all three yields a binding; otherwise a
 * NullPointerException names the first one missing.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class BlindDateCpBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three drawee fields share a type. Their IDs, not their positions in the layout, decide
   * which view lands in which field.
   */
  @NonNull
  public final SimpleDraweeView cpBannerVideo;

  @NonNull
  public final SimpleDraweeView cpBannerAudio;

  @NonNull
  public final SimpleDraweeView cpBannerParty;

  private BlindDateCpBannerBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView cpBannerVideo, @NonNull SimpleDraweeView cpBannerAudio,
      @NonNull SimpleDraweeView cpBannerParty) {
    this.rootView = rootView;
    this.cpBannerVideo = cpBannerVideo;
    this.cpBannerAudio = cpBannerAudio;
    this.cpBannerParty = cpBannerParty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlindDateCpBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlindDateCpBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the returned view; the parent is used only for layout
    // params until addView below.
    View root = inflater.inflate(R.layout.blind_date_cp_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlindDateCpBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each ID is stored in id before its lookup. If cp_banner_audio is the only one missing, the
      // video lookup succeeds, the audio lookup breaks, and cp_banner_party is never searched for.
      id = R.id.cp_banner_video;
      SimpleDraweeView cpBannerVideo = rootView.findViewById(id);
      if (cpBannerVideo == null) {
        break missingId;
      }

      id = R.id.cp_banner_audio;
      SimpleDraweeView cpBannerAudio = rootView.findViewById(id);
      if (cpBannerAudio == null) {
        break missingId;
      }

      id = R.id.cp_banner_party;
      SimpleDraweeView cpBannerParty = rootView.findViewById(id);
      if (cpBannerParty == null) {
        break missingId;
      }

      // Reached only with all three views found. The root must be a LinearLayout for this cast to
      // succeed.
      return new BlindDateCpBannerBinding((LinearLayout) rootView, cpBannerVideo, cpBannerAudio,
          cpBannerParty);
    }
    // The resource name of the ID that broke the block becomes the text of the exception thrown
    // next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
