/*
 * Binds the daily_sign_card layout, whose inflated content is attached straight to a
 * caller-supplied parent, and that parent becomes the binding's root. inflate adds the layout to
 * parent and then runs bind on parent. bind finds the count and tips TextViews, the RecyclerView
 * and the sign button, or throws naming the first missing ID.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

import java.util.Objects;

public final class DailySignCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvSignCount;

  @NonNull
  public final TextView signTips;

  @NonNull
  public final RecyclerView circleSignRecyclerview;

  @NonNull
  public final TextView btnSign;

  private DailySignCardBinding(@NonNull View rootView, @NonNull TextView tvSignCount,
      @NonNull TextView signTips, @NonNull RecyclerView circleSignRecyclerview,
      @NonNull TextView btnSign) {
    this.rootView = rootView;
    this.tvSignCount = tvSignCount;
    this.signTips = signTips;
    this.circleSignRecyclerview = circleSignRecyclerview;
    this.btnSign = btnSign;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DailySignCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the two-argument inflate attaches to it and bind then searches
    // it, so a null parent fails early with a message naming parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.daily_sign_card, parent);
    // bind receives parent rather than the inflated content, so getRoot() returns the parent and
    // the lookups search everything inside it.
    return bind(parent);
  }

  @NonNull
  public static DailySignCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_sign_count;
      TextView tvSignCount = rootView.findViewById(id);
      if (tvSignCount == null) {
        break missingId;
      }

      id = R.id.sign_tips;
      TextView signTips = rootView.findViewById(id);
      if (signTips == null) {
        break missingId;
      }

      id = R.id.circle_sign_recyclerview;
      RecyclerView circleSignRecyclerview = rootView.findViewById(id);
      if (circleSignRecyclerview == null) {
        break missingId;
      }

      id = R.id.btn_sign;
      TextView btnSign = rootView.findViewById(id);
      if (btnSign == null) {
        break missingId;
      }

      // No cast here: rootView is kept as a plain View, so bind accepts any view that contains the
      // four IDs.
      return new DailySignCardBinding(rootView, tvSignCount, signTips, circleSignRecyclerview,
          btnSign);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
