/*
 * Binds the user_profile_info_fragment layout, whose root must be a NestedScrollView, to typed
 * final fields so callers can fill and toggle its views directly. inflate creates the tree and
 * passes the layout root to bind. bind looks up each required child by id, casting it to the field
 * type, and calls the private constructor only when every lookup succeeds. The first absent id
 * stops the lookups and raises NullPointerException naming that id, so a returned binding has no
 * null fields. Besides single value texts and a base contact group, the fields form four sections,
 * hobby, jiaoyou, selection and tag, each with a title layout and text, content layout, empty
 * text, add layout and edit indicator.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

public final class UserProfileInfoFragmentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the passed view to NestedScrollView, so the layout
   * root must be that class or binding fails with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * ageText, eduText, genderText, heightText, incomeText, intentText, marriageText and
   * professionText are bound to the bare ids age, edu, gender, height, income, intent, marriage
   * and profession.
   */
  @NonNull
  public final TextView ageText;

  /**
   * Bound to R.id.base_contact_suoyao, while contactInfoText comes from R.id.contact_info.
   */
  @NonNull
  public final TextView baseContactSuoyaoText;

  @NonNull
  public final TextView contactInfoText;

  @NonNull
  public final TextView eduText;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final TextView heightText;

  /**
   * The edit indicators are TextViews under hobby_edit_indicator, jiaoyou_edit_indicator,
   * selection_edit_indicator and tag_edit_indicator, ids without the profile_ prefix the other
   * section ids carry.
   */
  @NonNull
  public final TextView hobbyEditIndicator;

  @NonNull
  public final TextView incomeText;

  @NonNull
  public final TextView intentText;

  @NonNull
  public final TextView jiaoyouEditIndicator;

  @NonNull
  public final TextView marriageText;

  @NonNull
  public final TextView professionText;

  /**
   * Bound to R.id.profile_base_contact and cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout baseContactLayout;

  /**
   * Section add views are LinearLayouts while content and title layouts are RelativeLayouts; a
   * layout change to either type must be matched here, or the casts in bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout hobbyAddLayout;

  @NonNull
  public final RelativeLayout hobbyContentLayout;

  @NonNull
  public final TextView hobbyEmptyText;

  @NonNull
  public final RelativeLayout hobbyTitleLayout;

  /**
   * Bound to R.id.profile_hobby_view. The hobby and tag sections each carry a RecyclerView
   * (profile_hobby_view, profile_tag_view), while jiaoyou and selection carry a TextView instead
   * (profile_jiaoyou_text, profile_selection_text).
   */
  @NonNull
  public final RecyclerView hobbyRecyclerView;

  /**
   * Section title texts come from ids with a profile_info_ prefix, such as
   * profile_info_hobby_title, unlike the profile_ prefix of the title layouts.
   */
  @NonNull
  public final TextView hobbyTitleText;

  @NonNull
  public final TextView jiaoyouTitleText;

  @NonNull
  public final TextView selectionTitleText;

  @NonNull
  public final TextView tagTitleText;

  @NonNull
  public final LinearLayout jiaoyouAddLayout;

  @NonNull
  public final RelativeLayout jiaoyouContentLayout;

  @NonNull
  public final TextView jiaoyouEmptyText;

  @NonNull
  public final TextView jiaoyouText;

  @NonNull
  public final RelativeLayout jiaoyouTitleLayout;

  @NonNull
  public final LinearLayout selectionAddLayout;

  @NonNull
  public final RelativeLayout selectionContentLayout;

  @NonNull
  public final TextView selectionEmptyText;

  @NonNull
  public final TextView selectionText;

  @NonNull
  public final RelativeLayout selectionTitleLayout;

  @NonNull
  public final LinearLayout tagAddLayout;

  @NonNull
  public final RelativeLayout tagContentLayout;

  @NonNull
  public final TextView tagEmptyText;

  @NonNull
  public final RelativeLayout tagTitleLayout;

  @NonNull
  public final RecyclerView tagRecyclerView;

  @NonNull
  public final TextView selectionEditIndicator;

  @NonNull
  public final TextView tagEditIndicator;

  /**
   * Private, reached only through bind, which supplies each child after its null check; every
   * argument is stored unchanged in a final field, so the references stay fixed for the binding's
   * life.
   */
  private UserProfileInfoFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView ageText, @NonNull TextView baseContactSuoyaoText,
      @NonNull TextView contactInfoText, @NonNull TextView eduText, @NonNull TextView genderText,
      @NonNull TextView heightText, @NonNull TextView hobbyEditIndicator,
      @NonNull TextView incomeText, @NonNull TextView intentText,
      @NonNull TextView jiaoyouEditIndicator, @NonNull TextView marriageText,
      @NonNull TextView professionText, @NonNull RelativeLayout baseContactLayout,
      @NonNull LinearLayout hobbyAddLayout, @NonNull RelativeLayout hobbyContentLayout,
      @NonNull TextView hobbyEmptyText, @NonNull RelativeLayout hobbyTitleLayout,
      @NonNull RecyclerView hobbyRecyclerView, @NonNull TextView hobbyTitleText,
      @NonNull TextView jiaoyouTitleText, @NonNull TextView selectionTitleText,
      @NonNull TextView tagTitleText, @NonNull LinearLayout jiaoyouAddLayout,
      @NonNull RelativeLayout jiaoyouContentLayout, @NonNull TextView jiaoyouEmptyText,
      @NonNull TextView jiaoyouText, @NonNull RelativeLayout jiaoyouTitleLayout,
      @NonNull LinearLayout selectionAddLayout, @NonNull RelativeLayout selectionContentLayout,
      @NonNull TextView selectionEmptyText, @NonNull TextView selectionText,
      @NonNull RelativeLayout selectionTitleLayout, @NonNull LinearLayout tagAddLayout,
      @NonNull RelativeLayout tagContentLayout, @NonNull TextView tagEmptyText,
      @NonNull RelativeLayout tagTitleLayout, @NonNull RecyclerView tagRecyclerView,
      @NonNull TextView selectionEditIndicator, @NonNull TextView tagEditIndicator) {
    this.rootView = rootView;
    this.ageText = ageText;
    this.baseContactSuoyaoText = baseContactSuoyaoText;
    this.contactInfoText = contactInfoText;
    this.eduText = eduText;
    this.genderText = genderText;
    this.heightText = heightText;
    this.hobbyEditIndicator = hobbyEditIndicator;
    this.incomeText = incomeText;
    this.intentText = intentText;
    this.jiaoyouEditIndicator = jiaoyouEditIndicator;
    this.marriageText = marriageText;
    this.professionText = professionText;
    this.baseContactLayout = baseContactLayout;
    this.hobbyAddLayout = hobbyAddLayout;
    this.hobbyContentLayout = hobbyContentLayout;
    this.hobbyEmptyText = hobbyEmptyText;
    this.hobbyTitleLayout = hobbyTitleLayout;
    this.hobbyRecyclerView = hobbyRecyclerView;
    this.hobbyTitleText = hobbyTitleText;
    this.jiaoyouTitleText = jiaoyouTitleText;
    this.selectionTitleText = selectionTitleText;
    this.tagTitleText = tagTitleText;
    this.jiaoyouAddLayout = jiaoyouAddLayout;
    this.jiaoyouContentLayout = jiaoyouContentLayout;
    this.jiaoyouEmptyText = jiaoyouEmptyText;
    this.jiaoyouText = jiaoyouText;
    this.jiaoyouTitleLayout = jiaoyouTitleLayout;
    this.selectionAddLayout = selectionAddLayout;
    this.selectionContentLayout = selectionContentLayout;
    this.selectionEmptyText = selectionEmptyText;
    this.selectionText = selectionText;
    this.selectionTitleLayout = selectionTitleLayout;
    this.tagAddLayout = tagAddLayout;
    this.tagContentLayout = tagContentLayout;
    this.tagEmptyText = tagEmptyText;
    this.tagTitleLayout = tagTitleLayout;
    this.tagRecyclerView = tagRecyclerView;
    this.selectionEditIndicator = selectionEditIndicator;
    this.tagEditIndicator = tagEditIndicator;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // The return type is narrowed from View to NestedScrollView, so callers can use scroll methods
    // without casting.
    return rootView;
  }

  /**
   * Builds the layout with the parent's LayoutParams but never lets the inflater attach it;
   * attachToParent adds the root afterwards, so bind always receives the layout root rather than
   * the parent.
   */
  @NonNull
  public static UserProfileInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_profile_info_fragment, parent, false);
    // parent is dereferenced only on this branch, so a null parent is accepted when attachToParent
    // is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileInfoFragmentBinding bind(@NonNull View rootView) {
    // Tracks the lookup currently being attempted, so the error path can name it.
    int id;
    // Breaking out of this labelled block skips the constructor call and lands on the throw below;
    // normal completion never reaches the throw because the block ends in a return.
    missingId: {
      id = R.id.age;
      // Each lookup searches rootView and its descendants by id; a view of another type at the id
      // raises ClassCastException from the cast, not the missing-view error.
      TextView ageText = (TextView) rootView.findViewById(id);
      if (ageText == null) {
        break missingId;
      }

      id = R.id.base_contact_suoyao;
      TextView baseContactSuoyaoText = (TextView) rootView.findViewById(id);
      if (baseContactSuoyaoText == null) {
        break missingId;
      }

      id = R.id.contact_info;
      TextView contactInfoText = (TextView) rootView.findViewById(id);
      if (contactInfoText == null) {
        break missingId;
      }

      id = R.id.edu;
      TextView eduText = (TextView) rootView.findViewById(id);
      if (eduText == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView genderText = (TextView) rootView.findViewById(id);
      if (genderText == null) {
        break missingId;
      }

      id = R.id.height;
      TextView heightText = (TextView) rootView.findViewById(id);
      if (heightText == null) {
        break missingId;
      }

      id = R.id.hobby_edit_indicator;
      TextView hobbyEditIndicator = (TextView) rootView.findViewById(id);
      if (hobbyEditIndicator == null) {
        break missingId;
      }

      id = R.id.income;
      TextView incomeText = (TextView) rootView.findViewById(id);
      if (incomeText == null) {
        break missingId;
      }

      id = R.id.intent;
      TextView intentText = (TextView) rootView.findViewById(id);
      if (intentText == null) {
        break missingId;
      }

      id = R.id.jiaoyou_edit_indicator;
      TextView jiaoyouEditIndicator = (TextView) rootView.findViewById(id);
      if (jiaoyouEditIndicator == null) {
        break missingId;
      }

      id = R.id.marriage;
      TextView marriageText = (TextView) rootView.findViewById(id);
      if (marriageText == null) {
        break missingId;
      }

      id = R.id.profession;
      TextView professionText = (TextView) rootView.findViewById(id);
      if (professionText == null) {
        break missingId;
      }

      // Lookup order is alphabetical by id name, so section views are not checked together: the
      // hobby edit indicator was checked before this first profile_ id, and the profile_info_
      // title texts fall between the hobby and jiaoyou layouts.
      id = R.id.profile_base_contact;
      RelativeLayout baseContactLayout = (RelativeLayout) rootView.findViewById(id);
      if (baseContactLayout == null) {
        break missingId;
      }

      id = R.id.profile_hobby_add;
      LinearLayout hobbyAddLayout = (LinearLayout) rootView.findViewById(id);
      if (hobbyAddLayout == null) {
        break missingId;
      }

      id = R.id.profile_hobby_content_layout;
      RelativeLayout hobbyContentLayout = (RelativeLayout) rootView.findViewById(id);
      if (hobbyContentLayout == null) {
        break missingId;
      }

      id = R.id.profile_hobby_empty;
      TextView hobbyEmptyText = (TextView) rootView.findViewById(id);
      if (hobbyEmptyText == null) {
        break missingId;
      }

      id = R.id.profile_hobby_title_layout;
      RelativeLayout hobbyTitleLayout = (RelativeLayout) rootView.findViewById(id);
      if (hobbyTitleLayout == null) {
        break missingId;
      }

      // If profile_hobby_view were missing, every earlier lookup would already have passed and the
      // message would end in id/profile_hobby_view; the later tag and indicator ids would not be
      // checked at all.
      id = R.id.profile_hobby_view;
      RecyclerView hobbyRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (hobbyRecyclerView == null) {
        break missingId;
      }

      id = R.id.profile_info_hobby_title;
      TextView hobbyTitleText = (TextView) rootView.findViewById(id);
      if (hobbyTitleText == null) {
        break missingId;
      }

      id = R.id.profile_info_jiaoyou_title;
      TextView jiaoyouTitleText = (TextView) rootView.findViewById(id);
      if (jiaoyouTitleText == null) {
        break missingId;
      }

      id = R.id.profile_info_selection_title;
      TextView selectionTitleText = (TextView) rootView.findViewById(id);
      if (selectionTitleText == null) {
        break missingId;
      }

      id = R.id.profile_info_tag_title;
      TextView tagTitleText = (TextView) rootView.findViewById(id);
      if (tagTitleText == null) {
        break missingId;
      }

      id = R.id.profile_jiaoyou_add;
      LinearLayout jiaoyouAddLayout = (LinearLayout) rootView.findViewById(id);
      if (jiaoyouAddLayout == null) {
        break missingId;
      }

      id = R.id.profile_jiaoyou_content_layout;
      RelativeLayout jiaoyouContentLayout = (RelativeLayout) rootView.findViewById(id);
      if (jiaoyouContentLayout == null) {
        break missingId;
      }

      id = R.id.profile_jiaoyou_empty;
      TextView jiaoyouEmptyText = (TextView) rootView.findViewById(id);
      if (jiaoyouEmptyText == null) {
        break missingId;
      }

      id = R.id.profile_jiaoyou_text;
      TextView jiaoyouText = (TextView) rootView.findViewById(id);
      if (jiaoyouText == null) {
        break missingId;
      }

      id = R.id.profile_jiaoyou_title_layout;
      RelativeLayout jiaoyouTitleLayout = (RelativeLayout) rootView.findViewById(id);
      if (jiaoyouTitleLayout == null) {
        break missingId;
      }

      id = R.id.profile_selection_add;
      LinearLayout selectionAddLayout = (LinearLayout) rootView.findViewById(id);
      if (selectionAddLayout == null) {
        break missingId;
      }

      id = R.id.profile_selection_content_layout;
      RelativeLayout selectionContentLayout = (RelativeLayout) rootView.findViewById(id);
      if (selectionContentLayout == null) {
        break missingId;
      }

      id = R.id.profile_selection_empty;
      TextView selectionEmptyText = (TextView) rootView.findViewById(id);
      if (selectionEmptyText == null) {
        break missingId;
      }

      id = R.id.profile_selection_text;
      TextView selectionText = (TextView) rootView.findViewById(id);
      if (selectionText == null) {
        break missingId;
      }

      id = R.id.profile_selection_title_layout;
      RelativeLayout selectionTitleLayout = (RelativeLayout) rootView.findViewById(id);
      if (selectionTitleLayout == null) {
        break missingId;
      }

      id = R.id.profile_tag_add;
      LinearLayout tagAddLayout = (LinearLayout) rootView.findViewById(id);
      if (tagAddLayout == null) {
        break missingId;
      }

      id = R.id.profile_tag_content_layout;
      RelativeLayout tagContentLayout = (RelativeLayout) rootView.findViewById(id);
      if (tagContentLayout == null) {
        break missingId;
      }

      id = R.id.profile_tag_empty;
      TextView tagEmptyText = (TextView) rootView.findViewById(id);
      if (tagEmptyText == null) {
        break missingId;
      }

      id = R.id.profile_tag_title_layout;
      RelativeLayout tagTitleLayout = (RelativeLayout) rootView.findViewById(id);
      if (tagTitleLayout == null) {
        break missingId;
      }

      id = R.id.profile_tag_view;
      RecyclerView tagRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      // selection_edit_indicator and tag_edit_indicator sort after every profile_ id, so they are
      // checked last, while the hobby and jiaoyou indicators come near the start.
      id = R.id.selection_edit_indicator;
      TextView selectionEditIndicator = (TextView) rootView.findViewById(id);
      if (selectionEditIndicator == null) {
        break missingId;
      }

      id = R.id.tag_edit_indicator;
      TextView tagEditIndicator = (TextView) rootView.findViewById(id);
      if (tagEditIndicator == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list, which groups fields
      // differently from the lookup order; most arguments are TextViews, so a swap compiles and
      // binds the wrong view.
      return new UserProfileInfoFragmentBinding((NestedScrollView) rootView, ageText,
          baseContactSuoyaoText, contactInfoText, eduText, genderText, heightText,
          hobbyEditIndicator, incomeText, intentText, jiaoyouEditIndicator, marriageText,
          professionText, baseContactLayout, hobbyAddLayout, hobbyContentLayout, hobbyEmptyText,
          hobbyTitleLayout, hobbyRecyclerView, hobbyTitleText, jiaoyouTitleText, selectionTitleText,
          tagTitleText, jiaoyouAddLayout, jiaoyouContentLayout, jiaoyouEmptyText, jiaoyouText,
          jiaoyouTitleLayout, selectionAddLayout, selectionContentLayout, selectionEmptyText,
          selectionText, selectionTitleLayout, tagAddLayout, tagContentLayout, tagEmptyText,
          tagTitleLayout, tagRecyclerView, selectionEditIndicator, tagEditIndicator);
    }
    // Reached only through a break; getResourceName turns the stored id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object exists on this path; callers get an unchecked NullPointerException rather
    // than a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
