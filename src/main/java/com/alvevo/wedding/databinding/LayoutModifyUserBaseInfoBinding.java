/*
 * Gives typed, non-null references to the twenty-two views of the base-profile editing layout, so
 * callers reach each row without repeated id lookups. inflate adds the layout's views directly to
 * a caller-supplied parent and then hands that parent to bind, so the parent itself becomes the
 * binding's root. bind can also be called on its own for a view that already holds these children.
 * bind checks every id in a fixed order and either returns a fully populated instance or throws on
 * the first id that has no view, so a returned binding never holds a null field.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.user.ui.ModifyUserItemView;

/**
 * Instances come only from bind, because the constructor is private, and each holds views already
 * attached under rootView.
 */
public final class LayoutModifyUserBaseInfoBinding implements ViewBinding {
  /**
   * The view bind searched, returned by getRoot; when the binding comes from inflate this is the
   * caller's parent, not a separately inflated root view.
   */
  @NonNull
  private final View rootView;

  /**
   * Looked up by modify_jiaoyou_item_hint; hintText, titleText and valueText are the only fields
   * whose ids use the modify_jiaoyou_item prefix.
   */
  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final ModifyUserItemView ageItem;

  @NonNull
  public final ModifyUserItemView carItem;

  @NonNull
  public final ModifyUserItemView eduItem;

  @NonNull
  public final ModifyUserItemView genderItem;

  @NonNull
  public final ModifyUserItemView heightItem;

  @NonNull
  public final ModifyUserItemView hobbyItem;

  @NonNull
  public final ModifyUserItemView hometownItem;

  @NonNull
  public final ModifyUserItemView houseItem;

  @NonNull
  public final ModifyUserItemView incomeItem;

  @NonNull
  public final ModifyUserItemView intentItem;

  /**
   * The only row typed as a plain RelativeLayout rather than ModifyUserItemView, so
   * ModifyUserItemView methods are not reachable through this field.
   */
  @NonNull
  public final RelativeLayout jiaoyouItem;

  @NonNull
  public final ModifyUserItemView locationItem;

  @NonNull
  public final ModifyUserItemView marriageItem;

  @NonNull
  public final ModifyUserItemView nicknameItem;

  @NonNull
  public final ModifyUserItemView tagItem;

  @NonNull
  public final ModifyUserItemView workItem;

  /**
   * Bound as a plain View with no cast, so any view class under its id is accepted.
   */
  @NonNull
  public final View jiaoyouValueIndicator;

  /**
   * Found under a profile_ id rather than a modify_user_ one; bind only finds the view, so any
   * adapter or layout manager has to be set by the caller.
   */
  @NonNull
  public final RecyclerView hobbyView;

  @NonNull
  public final RecyclerView tagView;

  private LayoutModifyUserBaseInfoBinding(@NonNull View rootView, @NonNull TextView hintText,
      @NonNull TextView titleText, @NonNull TextView valueText, @NonNull ModifyUserItemView ageItem,
      @NonNull ModifyUserItemView carItem, @NonNull ModifyUserItemView eduItem,
      @NonNull ModifyUserItemView genderItem, @NonNull ModifyUserItemView heightItem,
      @NonNull ModifyUserItemView hobbyItem, @NonNull ModifyUserItemView hometownItem,
      @NonNull ModifyUserItemView houseItem, @NonNull ModifyUserItemView incomeItem,
      @NonNull ModifyUserItemView intentItem, @NonNull RelativeLayout jiaoyouItem,
      @NonNull ModifyUserItemView locationItem, @NonNull ModifyUserItemView marriageItem,
      @NonNull ModifyUserItemView nicknameItem, @NonNull ModifyUserItemView tagItem,
      @NonNull ModifyUserItemView workItem, @NonNull View jiaoyouValueIndicator,
      @NonNull RecyclerView hobbyView, @NonNull RecyclerView tagView) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.titleText = titleText;
    this.valueText = valueText;
    this.ageItem = ageItem;
    this.carItem = carItem;
    this.eduItem = eduItem;
    this.genderItem = genderItem;
    this.heightItem = heightItem;
    this.hobbyItem = hobbyItem;
    this.hometownItem = hometownItem;
    this.houseItem = houseItem;
    this.incomeItem = incomeItem;
    this.intentItem = intentItem;
    this.jiaoyouItem = jiaoyouItem;
    this.locationItem = locationItem;
    this.marriageItem = marriageItem;
    this.nicknameItem = nicknameItem;
    this.tagItem = tagItem;
    this.workItem = workItem;
    this.jiaoyouValueIndicator = jiaoyouValueIndicator;
    this.hobbyView = hobbyView;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The search in bind covers all of parent's descendants, not only the views just inflated into
   * it.
   */
  @NonNull
  public static LayoutModifyUserBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with a
    // clear message instead of failing later inside bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is ignored: with a non-null root the inflater attaches the views and
    // returns that root, which is already in hand as parent.
    inflater.inflate(R.layout.layout_modify_user_base_info, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutModifyUserBaseInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code with id still
    // holding the failing id; for example, if the first two lookups succeed and
    // modify_jiaoyou_item_value is absent, id is that third id when the block is left.
    missingId: {
      id = R.id.modify_jiaoyou_item_hint;
      // The cast is not checked against the layout: a view of another class under this id throws
      // ClassCastException here instead of the missing-view error below.
      TextView hintText = (TextView) rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.modify_jiaoyou_item_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.modify_jiaoyou_item_value;
      TextView valueText = (TextView) rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_age;
      ModifyUserItemView ageItem = (ModifyUserItemView) rootView.findViewById(id);
      if (ageItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_car;
      ModifyUserItemView carItem = (ModifyUserItemView) rootView.findViewById(id);
      if (carItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_edu;
      ModifyUserItemView eduItem = (ModifyUserItemView) rootView.findViewById(id);
      if (eduItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_gender;
      ModifyUserItemView genderItem = (ModifyUserItemView) rootView.findViewById(id);
      if (genderItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_height;
      ModifyUserItemView heightItem = (ModifyUserItemView) rootView.findViewById(id);
      if (heightItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_hobby;
      ModifyUserItemView hobbyItem = (ModifyUserItemView) rootView.findViewById(id);
      if (hobbyItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_hometown;
      ModifyUserItemView hometownItem = (ModifyUserItemView) rootView.findViewById(id);
      if (hometownItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_house;
      ModifyUserItemView houseItem = (ModifyUserItemView) rootView.findViewById(id);
      if (houseItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_income;
      ModifyUserItemView incomeItem = (ModifyUserItemView) rootView.findViewById(id);
      if (incomeItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_intent;
      ModifyUserItemView intentItem = (ModifyUserItemView) rootView.findViewById(id);
      if (intentItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_jiaoyou;
      RelativeLayout jiaoyouItem = (RelativeLayout) rootView.findViewById(id);
      if (jiaoyouItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_location;
      ModifyUserItemView locationItem = (ModifyUserItemView) rootView.findViewById(id);
      if (locationItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_marriage;
      ModifyUserItemView marriageItem = (ModifyUserItemView) rootView.findViewById(id);
      if (marriageItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_nickname;
      ModifyUserItemView nicknameItem = (ModifyUserItemView) rootView.findViewById(id);
      if (nicknameItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_tag;
      ModifyUserItemView tagItem = (ModifyUserItemView) rootView.findViewById(id);
      if (tagItem == null) {
        break missingId;
      }

      id = R.id.modify_user_base_item_work;
      ModifyUserItemView workItem = (ModifyUserItemView) rootView.findViewById(id);
      if (workItem == null) {
        break missingId;
      }

      id = R.id.modify_user_jiaoyou_value_indicator;
      View jiaoyouValueIndicator = rootView.findViewById(id);
      if (jiaoyouValueIndicator == null) {
        break missingId;
      }

      id = R.id.profile_hobby_view;
      RecyclerView hobbyView = (RecyclerView) rootView.findViewById(id);
      if (hobbyView == null) {
        break missingId;
      }

      id = R.id.profile_tag_view;
      RecyclerView tagView = (RecyclerView) rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null views.
      return new LayoutModifyUserBaseInfoBinding(rootView, hintText, titleText, valueText, ageItem,
          carItem, eduItem, genderItem, heightItem, hobbyItem, hometownItem, houseItem, incomeItem,
          intentItem, jiaoyouItem, locationItem, marriageItem, nicknameItem, tagItem, workItem,
          jiaoyouValueIndicator, hobbyView, tagView);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the
    // missing view; it throws Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, so callers see a missing view as a null failure carrying
    // the id's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
