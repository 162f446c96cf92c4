/*
 * Binds the views of the dialog_party_more layout to typed fields. inflate expands that layout and
 * hands the root to bind. bind finds a LinearLayout and two LiveMoreItem children by id, in order.
 * It returns a holder only when all three exist; otherwise it throws, naming the first absent id.
 * getRoot returns the bound RelativeLayout.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvevo.lover.R;
import com.alvevo.wedding.live.ui.LiveMoreItem;

public final class DialogPartyMoreBinding implements ViewBinding {
  /**
   * Set from the view given to bind, which is cast to RelativeLayout and so must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout liveMoreContainer;

  /**
   * Looked up and cast as LiveMoreItem; a plain view with this id would pass the null check but
   * throw ClassCastException.
   */
  @NonNull
  public final LiveMoreItem liveMoreDisconnect;

  @NonNull
  public final LiveMoreItem liveMoreVoice;

  private DialogPartyMoreBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout liveMoreContainer, @NonNull LiveMoreItem liveMoreDisconnect,
      @NonNull LiveMoreItem liveMoreVoice) {
    this.rootView = rootView;
    this.liveMoreContainer = liveMoreContainer;
    this.liveMoreDisconnect = liveMoreDisconnect;
    this.liveMoreVoice = liveMoreVoice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent leaves layout_ attributes on the layout's root unapplied and the view
   * unattached.
   */
  @NonNull
  public static DialogPartyMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPartyMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies the layout params for the root, while the false flag defers attaching to the
    // explicit step below.
    View root = inflater.inflate(R.layout.dialog_party_more, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPartyMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookup order is container, disconnect, voice; the first null stops the checks, and its id is
    // the one reported.
    missingId: {
      id = R.id.live_more_container;
      LinearLayout liveMoreContainer = (LinearLayout) rootView.findViewById(id);
      if (liveMoreContainer == null) {
        break missingId;
      }

      id = R.id.live_more_disconnect;
      LiveMoreItem liveMoreDisconnect = (LiveMoreItem) rootView.findViewById(id);
      if (liveMoreDisconnect == null) {
        break missingId;
      }

      id = R.id.live_more_voice;
      LiveMoreItem liveMoreVoice = (LiveMoreItem) rootView.findViewById(id);
      if (liveMoreVoice == null) {
        break missingId;
      }

      return new DialogPartyMoreBinding((RelativeLayout) rootView, liveMoreContainer,
          liveMoreDisconnect, liveMoreVoice);
    }
    // Maps the stored id to its resource name so the NullPointerException message names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
