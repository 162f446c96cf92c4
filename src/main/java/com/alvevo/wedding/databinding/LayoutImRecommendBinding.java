/*
 * Binds the layout_im_recommend layout to one image view and one text view. inflate attaches the
 * layout into a required parent and binds that parent, and bind checks both ids in order, throwing
 * and naming the first one missing.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

public final class LayoutImRecommendBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView imRecommendIv;

  @NonNull
  public final TextView imRecommendTv;

  private LayoutImRecommendBinding(@NonNull View rootView, @NonNull SimpleDraweeView imRecommendIv,
      @NonNull TextView imRecommendTv) {
    this.rootView = rootView;
    this.imRecommendIv = imRecommendIv;
    this.imRecommendTv = imRecommendTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected because the layout is attached into it and the parent becomes the
    // result of getRoot.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_im_recommend, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutImRecommendBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so it still names the failed view after the break.
    missingId: {
      id = R.id.im_recommend_iv;
      SimpleDraweeView imRecommendIv = rootView.findViewById(id);
      if (imRecommendIv == null) {
        break missingId;
      }

      id = R.id.im_recommend_tv;
      TextView imRecommendTv = rootView.findViewById(id);
      if (imRecommendTv == null) {
        break missingId;
      }

      // Reached only when both lookups returned views.
      return new LayoutImRecommendBinding(rootView, imRecommendIv, imRecommendTv);
    }
    // Gives the resource name of the failed id, so the error names im_recommend_iv or
    // im_recommend_tv rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
