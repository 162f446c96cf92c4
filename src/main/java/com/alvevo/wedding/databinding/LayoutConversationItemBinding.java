/*
 * Binds the conversation-row layout, rooted in a ConstraintLayout, to eighteen public view fields,
 * either from an existing view through bind or by inflating the layout through inflate, which
 * passes its new root to bind. bind looks up the children by id one after another and stops at the
 * first one absent, throwing with that id's resource name, so a returned binding holds every field
 * non-null. The root is reached twice: as rootView for getRoot and as conversationItem, which is
 * the same object rather than a looked-up child.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bralefen.baseui.views.widget.PrenticeTextView;
import com.alvevo.lover.R;
import com.alvevo.wedding.avatar.RectAvatarView;
import com.alvevo.wedding.message.ui.UnreadCountTextView;
import com.alvevo.wedding.user.ui.UserLevelView;
import com.alvevo.wedding.user.ui.UserPlateView;
import com.alvevo.wedding.user.ui.UserVerifyView;

public final class LayoutConversationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView conversationAtMsg;

  @NonNull
  public final View conversationHaoyou;

  @NonNull
  public final RectAvatarView conversationIcon;

  @NonNull
  public final TextView conversationLastMsg;

  @NonNull
  public final TextView conversationPeerRead;

  @NonNull
  public final View conversationPinBg;

  @NonNull
  public final TextView conversationSweet;

  @NonNull
  public final TextView conversationTime;

  @NonNull
  public final TextView conversationTitle;

  @NonNull
  public final UnreadCountTextView conversationUnread;

  @NonNull
  public final UserVerifyView conversationVerify;

  /**
   * Not found by id: bind sets this to the root view itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout conversationItem;

  @NonNull
  public final LinearLayout llCenter;

  @NonNull
  public final LinearLayout llConversationTop;

  @NonNull
  public final PrenticeTextView tvPrentice;

  @NonNull
  public final UserLevelView userLevelView;

  @NonNull
  public final UserPlateView userPlate;

  @NonNull
  public final View vMatchMakerLevel;

  private LayoutConversationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView conversationAtMsg, @NonNull View conversationHaoyou,
      @NonNull RectAvatarView conversationIcon, @NonNull TextView conversationLastMsg,
      @NonNull TextView conversationPeerRead, @NonNull View conversationPinBg,
      @NonNull TextView conversationSweet, @NonNull TextView conversationTime,
      @NonNull TextView conversationTitle, @NonNull UnreadCountTextView conversationUnread,
      @NonNull UserVerifyView conversationVerify, @NonNull ConstraintLayout conversationItem,
      @NonNull LinearLayout llCenter, @NonNull LinearLayout llConversationTop,
      @NonNull PrenticeTextView tvPrentice, @NonNull UserLevelView userLevelView,
      @NonNull UserPlateView userPlate, @NonNull View vMatchMakerLevel) {
    this.rootView = rootView;
    this.conversationAtMsg = conversationAtMsg;
    this.conversationHaoyou = conversationHaoyou;
    this.conversationIcon = conversationIcon;
    this.conversationLastMsg = conversationLastMsg;
    this.conversationPeerRead = conversationPeerRead;
    this.conversationPinBg = conversationPinBg;
    this.conversationSweet = conversationSweet;
    this.conversationTime = conversationTime;
    this.conversationTitle = conversationTitle;
    this.conversationUnread = conversationUnread;
    this.conversationVerify = conversationVerify;
    this.conversationItem = conversationItem;
    this.llCenter = llCenter;
    this.llConversationTop = llConversationTop;
    this.tvPrentice = tvPrentice;
    this.userLevelView = userLevelView;
    this.userPlate = userPlate;
    this.vMatchMakerLevel = vMatchMakerLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConversationItemBinding bind(@NonNull View rootView) {
    // Leaves the block on the first missing view so that its id can be reported.
    int id;
    // Each lookup assigns id first, so a break leaves id at the view that failed; with both
    // conversation_title and conversation_unread missing, the block exits at conversation_title
    // and the message names that id, never the later one.
    missingId: {
      id = R.id.conversation_at_msg;
      TextView conversationAtMsg = rootView.findViewById(id);
      if (conversationAtMsg == null) {
        break missingId;
      }

      id = R.id.conversation_haoyou;
      // Typed as plain View, so a widget of any class with this id satisfies the lookup; only its
      // presence is checked.
      View conversationHaoyou = rootView.findViewById(id);
      if (conversationHaoyou == null) {
        break missingId;
      }

      id = R.id.conversation_icon;
      RectAvatarView conversationIcon = rootView.findViewById(id);
      if (conversationIcon == null) {
        break missingId;
      }

      id = R.id.conversation_last_msg;
      TextView conversationLastMsg = rootView.findViewById(id);
      if (conversationLastMsg == null) {
        break missingId;
      }

      id = R.id.conversation_peer_read;
      TextView conversationPeerRead = rootView.findViewById(id);
      if (conversationPeerRead == null) {
        break missingId;
      }

      id = R.id.conversation_pin_bg;
      View conversationPinBg = rootView.findViewById(id);
      if (conversationPinBg == null) {
        break missingId;
      }

      id = R.id.conversation_sweet;
      TextView conversationSweet = rootView.findViewById(id);
      if (conversationSweet == null) {
        break missingId;
      }

      id = R.id.conversation_time;
      TextView conversationTime = rootView.findViewById(id);
      if (conversationTime == null) {
        break missingId;
      }

      id = R.id.conversation_title;
      TextView conversationTitle = rootView.findViewById(id);
      if (conversationTitle == null) {
        break missingId;
      }

      id = R.id.conversation_unread;
      UnreadCountTextView conversationUnread = rootView.findViewById(id);
      if (conversationUnread == null) {
        break missingId;
      }

      id = R.id.conversation_verify;
      UserVerifyView conversationVerify = rootView.findViewById(id);
      if (conversationVerify == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so this view needs no id of its own; if the root is
      // not a ConstraintLayout this throws ClassCastException after the eleven lookups above have
      // passed, and the lookups below never run.
      ConstraintLayout conversationItem = (ConstraintLayout) rootView;

      id = R.id.ll_center;
      LinearLayout llCenter = rootView.findViewById(id);
      if (llCenter == null) {
        break missingId;
      }

      id = R.id.ll_conversation_top;
      LinearLayout llConversationTop = rootView.findViewById(id);
      if (llConversationTop == null) {
        break missingId;
      }

      id = R.id.tv_prentice;
      PrenticeTextView tvPrentice = rootView.findViewById(id);
      if (tvPrentice == null) {
        break missingId;
      }

      id = R.id.user_level_view;
      UserLevelView userLevelView = rootView.findViewById(id);
      if (userLevelView == null) {
        break missingId;
      }

      id = R.id.user_plate;
      UserPlateView userPlate = rootView.findViewById(id);
      if (userPlate == null) {
        break missingId;
      }

      id = R.id.v_match_maker_level;
      View vMatchMakerLevel = rootView.findViewById(id);
      if (vMatchMakerLevel == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the root is cast again for the rootView
      // field, so rootView and conversationItem point at the same view.
      return new LayoutConversationItemBinding((ConstraintLayout) rootView, conversationAtMsg,
          conversationHaoyou, conversationIcon, conversationLastMsg, conversationPeerRead,
          conversationPinBg, conversationSweet, conversationTime, conversationTitle,
          conversationUnread, conversationVerify, conversationItem, llCenter, llConversationTop,
          tvPrentice, userLevelView, userPlate, vMatchMakerLevel);
    }
    // getResourceName converts the failing id to its full resource name for the message, and
    // throws Resources.NotFoundException itself if these resources don't know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutConversationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent, when given, provide layout params for the
    // root without adding it, so the view passed to bind is the layout's own ConstraintLayout.
    View root = inflater.inflate(R.layout.layout_conversation_item, parent, false);
    // A true flag calls addView on parent, so it needs a non-null parent; the row is attached
    // before bind runs, so a missing child throws after the row is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
