/*
 * Binds the dialog_activity_cp_invite layout, a LinearLayout root whose eleven required children
 * include a plain View, a nested LinearLayout, six TextViews, a ViewPager2 and two
 * InviteVideoCardView instances. The inflate overloads create the tree, attach it only when asked,
 * and pass its root to bind. bind looks the children up one by one in a fixed order and stops at
 * the first missing one. Either every public field is set or a NullPointerException names the
 * failing ID.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.alvevo.lover.R;
import com.alvevo.wedding.cp.ui.InviteVideoCardView;

public final class DialogActivityCpInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget under dialog_immerse_holder satisfies the lookup.
   */
  @NonNull
  public final View dialogImmerseHolder;

  @NonNull
  public final LinearLayout dialogRootContainer;

  @NonNull
  public final TextView dialogClose;

  @NonNull
  public final ViewPager2 dialogGalleryGallery;

  @NonNull
  public final TextView dialogGalleryGalleryCount;

  @NonNull
  public final TextView dialogInviteMakerNickname;

  @NonNull
  public final TextView dialogInviteMakerDesc;

  @NonNull
  public final InviteVideoCardView leftVideoCard;

  @NonNull
  public final InviteVideoCardView rightVideoCard;

  @NonNull
  public final TextView privateAnswer;

  @NonNull
  public final TextView videoAnswer;

  private DialogActivityCpInviteBinding(@NonNull LinearLayout rootView,
      @NonNull View dialogImmerseHolder, @NonNull LinearLayout dialogRootContainer,
      @NonNull TextView dialogClose, @NonNull ViewPager2 dialogGalleryGallery,
      @NonNull TextView dialogGalleryGalleryCount, @NonNull TextView dialogInviteMakerNickname,
      @NonNull TextView dialogInviteMakerDesc, @NonNull InviteVideoCardView leftVideoCard,
      @NonNull InviteVideoCardView rightVideoCard, @NonNull TextView privateAnswer,
      @NonNull TextView videoAnswer) {
    this.rootView = rootView;
    this.dialogImmerseHolder = dialogImmerseHolder;
    this.dialogRootContainer = dialogRootContainer;
    this.dialogClose = dialogClose;
    this.dialogGalleryGallery = dialogGalleryGallery;
    this.dialogGalleryGalleryCount = dialogGalleryGalleryCount;
    this.dialogInviteMakerNickname = dialogInviteMakerNickname;
    this.dialogInviteMakerDesc = dialogInviteMakerDesc;
    this.leftVideoCard = leftVideoCard;
    this.rightVideoCard = rightVideoCard;
    this.privateAnswer = privateAnswer;
    this.videoAnswer = videoAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActivityCpInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: with no parent, the root gets no parent layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActivityCpInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so inflate returns this layout's LinearLayout root, which bind must cast;
    // with attachToParent true the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.dialog_activity_cp_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActivityCpInviteBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for reporting: the lookups run from dialog_immerse_holder to
    // video_answer, and the first null leaves id on that view and skips the rest.
    missingId: {
      id = R.id.dialog_immerse_holder;
      View dialogImmerseHolder = rootView.findViewById(id);
      if (dialogImmerseHolder == null) {
        break missingId;
      }

      id = R.id.dialog_root_container;
      LinearLayout dialogRootContainer = rootView.findViewById(id);
      if (dialogRootContainer == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      TextView dialogClose = rootView.findViewById(id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_gallery_gallery;
      // findViewById is generic, so a view under this ID that is not a ViewPager2 throws
      // ClassCastException here rather than returning null.
      ViewPager2 dialogGalleryGallery = rootView.findViewById(id);
      if (dialogGalleryGallery == null) {
        break missingId;
      }

      id = R.id.dialog_gallery_gallery_count;
      TextView dialogGalleryGalleryCount = rootView.findViewById(id);
      if (dialogGalleryGalleryCount == null) {
        break missingId;
      }

      id = R.id.dialog_invite_maker_nickname;
      TextView dialogInviteMakerNickname = rootView.findViewById(id);
      if (dialogInviteMakerNickname == null) {
        break missingId;
      }

      id = R.id.dialog_invite_maker_desc;
      TextView dialogInviteMakerDesc = rootView.findViewById(id);
      if (dialogInviteMakerDesc == null) {
        break missingId;
      }

      id = R.id.left_video_card;
      // Both video cards need their own IDs; if left_video_card is missing, right_video_card is
      // never searched.
      InviteVideoCardView leftVideoCard = rootView.findViewById(id);
      if (leftVideoCard == null) {
        break missingId;
      }

      id = R.id.right_video_card;
      InviteVideoCardView rightVideoCard = rootView.findViewById(id);
      if (rightVideoCard == null) {
        break missingId;
      }

      id = R.id.private_answer;
      TextView privateAnswer = rootView.findViewById(id);
      if (privateAnswer == null) {
        break missingId;
      }

      id = R.id.video_answer;
      TextView videoAnswer = rootView.findViewById(id);
      if (videoAnswer == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; six of them are TextViews, so
      // swapping two still compiles but binds the wrong view to a field.
      return new DialogActivityCpInviteBinding((LinearLayout) rootView, dialogImmerseHolder,
          dialogRootContainer, dialogClose, dialogGalleryGallery, dialogGalleryGalleryCount,
          dialogInviteMakerNickname, dialogInviteMakerDesc, leftVideoCard, rightVideoCard,
          privateAnswer, videoAnswer);
    }
    // getResourceName yields the full resource name of the ID that failed, for example one ending
    // in id/video_answer when only that last view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
