/*
 * Wraps the three views of a single title/value row. inflate attaches the row layout to a given
 * parent, and bind then looks up the title, value and indicator views under that parent. bind
 * returns a binding only if all three exist; otherwise it throws with the name of the first
 * missing id.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;

public final class LayoutModifyUserItemBinding implements ViewBinding {
  /**
   * The view bind searched; after inflate it is the parent passed in, and getRoot returns it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * Bound as a plain View with no cast, so any view class under that id is accepted.
   */
  @NonNull
  public final View valueIndicator;

  private LayoutModifyUserItemBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull TextView valueText, @NonNull View valueIndicator) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.valueText = valueText;
    this.valueIndicator = valueIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutModifyUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is attached to parent, and bind searches parent itself, so getRoot returns
    // parent.
    inflater.inflate(R.layout.layout_modify_user_item, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutModifyUserItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // If only the title is found, the block is left with id set to modify_user_item_value, and
    // that id's name goes into the exception message.
    missingId: {
      id = R.id.modify_user_item_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.modify_user_item_value;
      TextView valueText = (TextView) rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.modify_user_item_value_indicator;
      View valueIndicator = rootView.findViewById(id);
      if (valueIndicator == null) {
        break missingId;
      }

      return new LayoutModifyUserItemBinding(rootView, titleText, valueText, valueIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
