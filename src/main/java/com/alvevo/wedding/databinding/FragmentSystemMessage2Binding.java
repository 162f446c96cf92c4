/*
 * Binds the fragment_system_message2 layout, whose FrameLayout root contains a SwipeToLoadLayout
 * and a RecyclerView, both exposed as final fields. Both inflate overloads finish in bind, which
 * finds each view by ID and throws if either is absent. As a result, the fields are never null
 * once an instance exists.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public final class FragmentSystemMessage2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeToLoadLayout swipeLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentSystemMessage2Binding(@NonNull FrameLayout rootView,
      @NonNull SwipeToLoadLayout swipeLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.swipeLayout = swipeLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSystemMessage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSystemMessage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachment is done by addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_system_message2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSystemMessage2Binding bind(@NonNull View rootView) {
    int id;
    // If swipe_layout is found but recycler_view is not, id is left at R.id.recycler_view, and the
    // exception message names that resource.
    missingId: {
      id = R.id.swipe_layout;
      SwipeToLoadLayout swipeLayout = rootView.findViewById(id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; another type throws
      // ClassCastException.
      return new FragmentSystemMessage2Binding((FrameLayout) rootView, swipeLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
