/*
 * Holds typed references to the fragment_logoff_notice layout: a RelativeLayout root holding a
 * TextView, a TopBar and a WebView. inflate creates the layout and passes its root to bind, which
 * resolves the three children by id and throws if any is absent, so every public field is
 * non-null.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralefen.baseui.views.widget.TopBar;
import com.alvevo.lover.R;

public final class FragmentLogoffNoticeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView logoffBtn;

  @NonNull
  public final TopBar logoffTopbar;

  @NonNull
  public final WebView logoffWebview;

  private FragmentLogoffNoticeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView logoffBtn, @NonNull TopBar logoffTopbar, @NonNull WebView logoffWebview) {
    this.rootView = rootView;
    this.logoffBtn = logoffBtn;
    this.logoffTopbar = logoffTopbar;
    this.logoffWebview = logoffWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogoffNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_logoff_notice, parent, false);
    // Requires a non-null parent when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogoffNoticeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked in the order button, top bar, web view; with both the top bar and web view absent,
      // the exception names logoff_topbar.
      id = R.id.logoff_btn;
      TextView logoffBtn = rootView.findViewById(id);
      if (logoffBtn == null) {
        break missingId;
      }

      id = R.id.logoff_topbar;
      TopBar logoffTopbar = rootView.findViewById(id);
      if (logoffTopbar == null) {
        break missingId;
      }

      id = R.id.logoff_webview;
      WebView logoffWebview = rootView.findViewById(id);
      if (logoffWebview == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new FragmentLogoffNoticeBinding((RelativeLayout) rootView, logoffBtn, logoffTopbar,
          logoffWebview);
    }
    // id holds the lookup that broke out, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
