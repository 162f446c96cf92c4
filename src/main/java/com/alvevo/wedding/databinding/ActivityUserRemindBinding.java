/*
 * Binds the seven required views of the activity_user_remind layout, whose root must be a
 * LinearLayout, into public final fields. inflate creates the layout without attaching it first
 * and passes the root to bind. bind looks up each id in order and either calls the private
 * constructor with every view found or throws with the name of the first missing id.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStripEx;
import com.alvevo.lover.R;
import com.alvevo.wedding.message.ui.UnreadCountTextView;

public final class ActivityUserRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView topBarBack;

  /**
   * The three unread counters come from the separate ids top_unread_latest, top_unread_online and
   * top_unread_other and share the UnreadCountTextView type. Each is checked on its own, so all
   * three must be present.
   */
  @NonNull
  public final UnreadCountTextView topUnreadLatest;

  @NonNull
  public final UnreadCountTextView topUnreadOnline;

  @NonNull
  public final UnreadCountTextView topUnreadOther;

  @NonNull
  public final RelativeLayout topbarUserRemind;

  @NonNull
  public final PagerSlidingTabStripEx userRemindTabBar;

  @NonNull
  public final ViewPager userRemindViewPager;

  /**
   * Arguments are positional and three share the UnreadCountTextView type. If the order here and
   * in bind drifts apart, it still compiles but puts the wrong counter in a field.
   */
  private ActivityUserRemindBinding(@NonNull LinearLayout rootView, @NonNull TextView topBarBack,
      @NonNull UnreadCountTextView topUnreadLatest,
      @NonNull UnreadCountTextView topUnreadOnline, @NonNull UnreadCountTextView topUnreadOther,
      @NonNull RelativeLayout topbarUserRemind, @NonNull PagerSlidingTabStripEx userRemindTabBar,
      @NonNull ViewPager userRemindViewPager) {
    this.rootView = rootView;
    this.topBarBack = topBarBack;
    this.topUnreadLatest = topUnreadLatest;
    this.topUnreadOnline = topUnreadOnline;
    this.topUnreadOther = topUnreadOther;
    this.topbarUserRemind = topbarUserRemind;
    this.userRemindTabBar = userRemindTabBar;
    this.userRemindViewPager = userRemindViewPager;
  }

  /**
   * Typed as LinearLayout because bind casts the supplied root to that class. A root of any other
   * type makes bind throw ClassCastException after its lookups.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so bind gets the layout root itself. A true attachToParent needs a
   * non-null parent for the addView call.
   */
  @NonNull
  public static ActivityUserRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserRemindBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // id keeps the last id tried, so after a break it names the missing view. top_bar_back is
    // checked first and user_remind_view_pager last.
    missingId: {
      id = R.id.top_bar_back;
      TextView topBarBack = rootView.findViewById(id);
      if (topBarBack == null) {
        break missingId;
      }

      id = R.id.top_unread_latest;
      UnreadCountTextView topUnreadLatest = rootView.findViewById(id);
      if (topUnreadLatest == null) {
        break missingId;
      }

      id = R.id.top_unread_online;
      UnreadCountTextView topUnreadOnline = rootView.findViewById(id);
      if (topUnreadOnline == null) {
        break missingId;
      }

      id = R.id.top_unread_other;
      UnreadCountTextView topUnreadOther = rootView.findViewById(id);
      if (topUnreadOther == null) {
        break missingId;
      }

      id = R.id.topbar_user_remind;
      RelativeLayout topbarUserRemind = rootView.findViewById(id);
      if (topbarUserRemind == null) {
        break missingId;
      }

      id = R.id.user_remind_tab_bar;
      PagerSlidingTabStripEx userRemindTabBar = rootView.findViewById(id);
      if (userRemindTabBar == null) {
        break missingId;
      }

      id = R.id.user_remind_view_pager;
      ViewPager userRemindViewPager = rootView.findViewById(id);
      if (userRemindViewPager == null) {
        break missingId;
      }

      return new ActivityUserRemindBinding((LinearLayout) rootView, topBarBack, topUnreadLatest,
          topUnreadOnline, topUnreadOther, topbarUserRemind, userRemindTabBar, userRemindViewPager);
    }
    // The message carries the resource name rather than the integer. For example, a missing
    // topbar_user_remind gives a message ending in id/topbar_user_remind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
