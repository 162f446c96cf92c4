/*
 * Binds the layout_feed_item_header layout to nine typed fields, five of them app-specific view
 * classes. inflate attaches the layout into a required parent and binds that parent, so the header
 * content and getRoot share the caller's container. bind resolves the ids in a fixed order and
 * constructs the binding only when all are found. Otherwise it throws with the name of the first
 * missing id.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.avatar.RectAvatarView;
import com.alvevo.wedding.home.ui.ExpandableTextView;
import com.alvevo.wedding.user.ui.GenderAgeView;
import com.alvevo.wedding.user.ui.UserPlateView;
import com.alvevo.wedding.user.ui.UserVerifyView;

import java.util.Objects;

public final class LayoutFeedItemHeaderBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent, so the binding does not own a separate root view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout headerUserInfo;

  /**
   * This field and the other custom-typed fields rely on the cast at their assignment in bind. A
   * view of another class under the same id throws ClassCastException there.
   */
  @NonNull
  public final RectAvatarView headerAvatar;

  @NonNull
  public final TextView headerNickname;

  @NonNull
  public final GenderAgeView headerGenderAge;

  @NonNull
  public final UserPlateView headerLevelPlate;

  @NonNull
  public final UserVerifyView headerVerifyView;

  @NonNull
  public final LinearLayout headerRightContainer;

  @NonNull
  public final TextView headerRightText;

  @NonNull
  public final ExpandableTextView headerTitleText;

  /**
   * Private. bind is the only caller and passes views it has already checked for null, in the same
   * order as these parameters.
   */
  private LayoutFeedItemHeaderBinding(@NonNull View rootView, @NonNull LinearLayout headerUserInfo,
      @NonNull RectAvatarView headerAvatar, @NonNull TextView headerNickname,
      @NonNull GenderAgeView headerGenderAge, @NonNull UserPlateView headerLevelPlate,
      @NonNull UserVerifyView headerVerifyView, @NonNull LinearLayout headerRightContainer,
      @NonNull TextView headerRightText, @NonNull ExpandableTextView headerTitleText) {
    this.rootView = rootView;
    this.headerUserInfo = headerUserInfo;
    this.headerAvatar = headerAvatar;
    this.headerNickname = headerNickname;
    this.headerGenderAge = headerGenderAge;
    this.headerLevelPlate = headerLevelPlate;
    this.headerVerifyView = headerVerifyView;
    this.headerRightContainer = headerRightContainer;
    this.headerRightText = headerRightText;
    this.headerTitleText = headerTitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with a message naming it, since the layout has nowhere else
    // to attach.
    Objects.requireNonNull(parent, "parent");
    // Content is attached to parent immediately. The view returned by inflate is ignored because
    // binding runs on parent.
    inflater.inflate(R.layout.layout_feed_item_header, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutFeedItemHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out leaves id on the view that was not found.
    // For example, without header_level_plate the lookups stop there and the four later ids are
    // never checked.
    missingId: {
      id = R.id.header_user_info;
      LinearLayout headerUserInfo = rootView.findViewById(id);
      if (headerUserInfo == null) {
        break missingId;
      }

      id = R.id.header_avatar;
      RectAvatarView headerAvatar = rootView.findViewById(id);
      if (headerAvatar == null) {
        break missingId;
      }

      id = R.id.header_nickname;
      TextView headerNickname = rootView.findViewById(id);
      if (headerNickname == null) {
        break missingId;
      }

      id = R.id.header_gender_age;
      GenderAgeView headerGenderAge = rootView.findViewById(id);
      if (headerGenderAge == null) {
        break missingId;
      }

      id = R.id.header_level_plate;
      UserPlateView headerLevelPlate = rootView.findViewById(id);
      if (headerLevelPlate == null) {
        break missingId;
      }

      id = R.id.header_verify_view;
      UserVerifyView headerVerifyView = rootView.findViewById(id);
      if (headerVerifyView == null) {
        break missingId;
      }

      id = R.id.header_right_container;
      LinearLayout headerRightContainer = rootView.findViewById(id);
      if (headerRightContainer == null) {
        break missingId;
      }

      id = R.id.header_right_text;
      TextView headerRightText = rootView.findViewById(id);
      if (headerRightText == null) {
        break missingId;
      }

      id = R.id.header_title_text;
      ExpandableTextView headerTitleText = rootView.findViewById(id);
      if (headerTitleText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. Argument order matches the constructor.
      return new LayoutFeedItemHeaderBinding(rootView, headerUserInfo, headerAvatar, headerNickname,
          headerGenderAge, headerLevelPlate, headerVerifyView, headerRightContainer,
          headerRightText, headerTitleText);
    }
    // Converts the numeric id to its resource name so the exception text identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
