/*
 * Holds typed references to the fragment_meet layout: a LinearLayout root with a plain View, a
 * PagerSlidingTabStripEx and a ViewPager. inflate creates the layout and hands its root to bind,
 * which finds the three children by id and throws if one is absent, so each field is non-null on
 * success.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStripEx;
import com.alvevo.lover.R;

public final class FragmentMeetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View, so any view type under immerse_top satisfies the lookup.
   */
  @NonNull
  public final View immerseTop;

  @NonNull
  public final PagerSlidingTabStripEx meetMainIndicator;

  @NonNull
  public final ViewPager meetMainViewpager;

  private FragmentMeetBinding(@NonNull LinearLayout rootView, @NonNull View immerseTop,
      @NonNull PagerSlidingTabStripEx meetMainIndicator, @NonNull ViewPager meetMainViewpager) {
    this.rootView = rootView;
    this.immerseTop = immerseTop;
    this.meetMainIndicator = meetMainIndicator;
    this.meetMainViewpager = meetMainViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached; parent only supplies layout params, and attaching happens
    // below.
    View root = inflater.inflate(R.layout.fragment_meet, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so if all three are absent the message names immerse_top.
      id = R.id.immerse_top;
      View immerseTop = rootView.findViewById(id);
      if (immerseTop == null) {
        break missingId;
      }

      id = R.id.meet_main_indicator;
      PagerSlidingTabStripEx meetMainIndicator = rootView.findViewById(id);
      if (meetMainIndicator == null) {
        break missingId;
      }

      id = R.id.meet_main_viewpager;
      ViewPager meetMainViewpager = rootView.findViewById(id);
      if (meetMainViewpager == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new FragmentMeetBinding((LinearLayout) rootView, immerseTop, meetMainIndicator,
          meetMainViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
