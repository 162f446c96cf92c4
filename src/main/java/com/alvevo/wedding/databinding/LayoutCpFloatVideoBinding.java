/*
 * Gives typed access to the two frame containers of the floating video layout, player_container
 * and pub_container. Inflate adds the layout's content into the caller's parent and binds against
 * it, so the parent serves as the root. Bind throws if either container is missing.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

import java.util.Objects;

public final class LayoutCpFloatVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final FrameLayout pubContainer;

  private LayoutCpFloatVideoBinding(@NonNull View rootView, @NonNull FrameLayout playerContainer,
      @NonNull FrameLayout pubContainer) {
    this.rootView = rootView;
    this.playerContainer = playerContainer;
    this.pubContainer = pubContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflation always attaches to parent, and parent is what bind receives, so the lookups cover
   * parent's entire subtree.
   */
  @NonNull
  public static LayoutCpFloatVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_cp_float_video, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCpFloatVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.player_container;
      FrameLayout playerContainer = rootView.findViewById(id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.pub_container;
      FrameLayout pubContainer = rootView.findViewById(id);
      if (pubContainer == null) {
        break missingId;
      }

      // Both containers were found, so neither field can be null.
      return new LayoutCpFloatVideoBinding(rootView, playerContainer, pubContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
