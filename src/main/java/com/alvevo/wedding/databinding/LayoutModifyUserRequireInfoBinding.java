/*
 * Gives typed access to seven ModifyUserItemView rows of the requirement-info layout. inflate
 * attaches that layout to a caller's parent and binds the parent, while bind alone can wrap a view
 * that already contains the rows. bind looks up the seven ids in order and either returns a
 * binding with every field set or throws naming the first id that has no view.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.user.ui.ModifyUserItemView;

public final class LayoutModifyUserRequireInfoBinding implements ViewBinding {
  /**
   * The view passed to bind; after inflate it is the caller's parent, and getRoot returns it.
   */
  @NonNull
  private final View rootView;

  /**
   * Looked up first, under an id from the modify_user_base_item group rather than the
   * modify_user_require_item group that the other six use; bind takes whatever view under rootView
   * carries that id.
   */
  @NonNull
  public final ModifyUserItemView heightItem;

  @NonNull
  public final ModifyUserItemView ageItem;

  @NonNull
  public final ModifyUserItemView carItem;

  @NonNull
  public final ModifyUserItemView houseItem;

  @NonNull
  public final ModifyUserItemView incomeItem;

  @NonNull
  public final ModifyUserItemView locationItem;

  @NonNull
  public final ModifyUserItemView minEduItem;

  /**
   * Private, so only bind creates instances, and only after all seven lookups succeeded.
   */
  private LayoutModifyUserRequireInfoBinding(@NonNull View rootView,
      @NonNull ModifyUserItemView heightItem, @NonNull ModifyUserItemView ageItem,
      @NonNull ModifyUserItemView carItem, @NonNull ModifyUserItemView houseItem,
      @NonNull ModifyUserItemView incomeItem, @NonNull ModifyUserItemView locationItem,
      @NonNull ModifyUserItemView minEduItem) {
    this.rootView = rootView;
    this.heightItem = heightItem;
    this.ageItem = ageItem;
    this.carItem = carItem;
    this.houseItem = houseItem;
    this.incomeItem = incomeItem;
    this.locationItem = locationItem;
    this.minEduItem = minEduItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutModifyUserRequireInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check, because @NonNull is not enforced at runtime and a null parent would
    // otherwise fail later in bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root the inflater attaches the views to parent, so bind can search parent
    // directly.
    inflater.inflate(R.layout.layout_modify_user_require_info, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutModifyUserRequireInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each failed lookup breaks out with id still set; for example, if height, age and car are
    // found but the house row is not, id is modify_user_require_item_house when the block is left.
    missingId: {
      id = R.id.modify_user_base_item_height;
      // A view of another class under this id throws ClassCastException here rather than the
      // missing-view error.
      ModifyUserItemView heightItem = (ModifyUserItemView) rootView.findViewById(id);
      if (heightItem == null) {
        break missingId;
      }

      id = R.id.modify_user_require_item_age;
      ModifyUserItemView ageItem = (ModifyUserItemView) rootView.findViewById(id);
      if (ageItem == null) {
        break missingId;
      }

      id = R.id.modify_user_require_item_car;
      ModifyUserItemView carItem = (ModifyUserItemView) rootView.findViewById(id);
      if (carItem == null) {
        break missingId;
      }

      id = R.id.modify_user_require_item_house;
      ModifyUserItemView houseItem = (ModifyUserItemView) rootView.findViewById(id);
      if (houseItem == null) {
        break missingId;
      }

      id = R.id.modify_user_require_item_income;
      ModifyUserItemView incomeItem = (ModifyUserItemView) rootView.findViewById(id);
      if (incomeItem == null) {
        break missingId;
      }

      id = R.id.modify_user_require_item_location;
      ModifyUserItemView locationItem = (ModifyUserItemView) rootView.findViewById(id);
      if (locationItem == null) {
        break missingId;
      }

      id = R.id.modify_user_require_item_min_edu;
      ModifyUserItemView minEduItem = (ModifyUserItemView) rootView.findViewById(id);
      if (minEduItem == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views.
      return new LayoutModifyUserRequireInfoBinding(rootView, heightItem, ageItem, carItem,
          houseItem, incomeItem, locationItem, minEduItem);
    }
    // The name comes from the resources in package:type/entry form, so the exception identifies
    // which row is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
