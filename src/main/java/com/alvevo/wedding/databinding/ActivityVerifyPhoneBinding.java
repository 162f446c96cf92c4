/*
 * Binds the fifteen required views of the activity_verify_phone layout, under a RelativeLayout
 * root, into public final fields. By id, they fall into three LinearLayout step containers with
 * their inputs and buttons, plus a TopBar. This class only finds and stores them; nothing here
 * shows, hides or switches steps. inflate produces the layout root and passes it to bind, which
 * checks every id before calling the private constructor, so a returned instance has every field
 * set.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralefen.baseui.views.widget.TopBar;
import com.alvevo.lover.R;
import com.wynsbin.vciv.VerificationCodeInputView;

public final class ActivityVerifyPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The step containers verifyPhoneStepOne, verifyPhoneStepTwo and verifyPhoneStepThree are bound
   * like any other view. Nothing here changes their visibility, so how they start out depends on
   * the layout.
   */
  @NonNull
  public final LinearLayout verifyPhoneStepOne;

  @NonNull
  public final TextView verifyPhoneStepOneCommit;

  @NonNull
  public final TextView verifyPhoneStepOneNumber;

  @NonNull
  public final LinearLayout verifyPhoneStepThree;

  @NonNull
  public final ImageView verifyPhoneStepThreeCodeClear;

  /**
   * Step three binds two EditText inputs and two ImageView controls. No listeners connect them
   * here, so any link between an input and another view is set up by the caller.
   */
  @NonNull
  public final EditText verifyPhoneStepThreeCodeEt;

  @NonNull
  public final TextView verifyPhoneStepThreeCommit;

  @NonNull
  public final EditText verifyPhoneStepThreeEt;

  @NonNull
  public final TextView verifyPhoneStepThreeGet;

  @NonNull
  public final ImageView verifyPhoneStepThreePhoneClear;

  @NonNull
  public final LinearLayout verifyPhoneStepTwo;

  /**
   * Stored as a VerificationCodeInputView from its library. This class only finds it and applies
   * no configuration.
   */
  @NonNull
  public final VerificationCodeInputView verifyPhoneStepTwoAuthCode;

  @NonNull
  public final TextView verifyPhoneStepTwoConfirm;

  @NonNull
  public final TextView verifyPhoneStepTwoTitle;

  @NonNull
  public final TopBar verifyPhoneTopbar;

  /**
   * Arguments are positional and six of them are TextView. If this order and the call in bind fall
   * out of step, it still compiles but binds the wrong view to a field. Both follow the
   * alphabetical order of the ids.
   */
  private ActivityVerifyPhoneBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout verifyPhoneStepOne, @NonNull TextView verifyPhoneStepOneCommit,
      @NonNull TextView verifyPhoneStepOneNumber, @NonNull LinearLayout verifyPhoneStepThree,
      @NonNull ImageView verifyPhoneStepThreeCodeClear,
      @NonNull EditText verifyPhoneStepThreeCodeEt,
      @NonNull TextView verifyPhoneStepThreeCommit, @NonNull EditText verifyPhoneStepThreeEt,
      @NonNull TextView verifyPhoneStepThreeGet,
      @NonNull ImageView verifyPhoneStepThreePhoneClear, @NonNull LinearLayout verifyPhoneStepTwo,
      @NonNull VerificationCodeInputView verifyPhoneStepTwoAuthCode,
      @NonNull TextView verifyPhoneStepTwoConfirm, @NonNull TextView verifyPhoneStepTwoTitle,
      @NonNull TopBar verifyPhoneTopbar) {
    this.rootView = rootView;
    this.verifyPhoneStepOne = verifyPhoneStepOne;
    this.verifyPhoneStepOneCommit = verifyPhoneStepOneCommit;
    this.verifyPhoneStepOneNumber = verifyPhoneStepOneNumber;
    this.verifyPhoneStepThree = verifyPhoneStepThree;
    this.verifyPhoneStepThreeCodeClear = verifyPhoneStepThreeCodeClear;
    this.verifyPhoneStepThreeCodeEt = verifyPhoneStepThreeCodeEt;
    this.verifyPhoneStepThreeCommit = verifyPhoneStepThreeCommit;
    this.verifyPhoneStepThreeEt = verifyPhoneStepThreeEt;
    this.verifyPhoneStepThreeGet = verifyPhoneStepThreeGet;
    this.verifyPhoneStepThreePhoneClear = verifyPhoneStepThreePhoneClear;
    this.verifyPhoneStepTwo = verifyPhoneStepTwo;
    this.verifyPhoneStepTwoAuthCode = verifyPhoneStepTwoAuthCode;
    this.verifyPhoneStepTwoConfirm = verifyPhoneStepTwoConfirm;
    this.verifyPhoneStepTwoTitle = verifyPhoneStepTwoTitle;
    this.verifyPhoneTopbar = verifyPhoneTopbar;
  }

  /**
   * Typed as RelativeLayout because bind casts the root to that class. Any other root type throws
   * ClassCastException there.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent-derived layout parameters, and the caller places it in
   * a hierarchy.
   */
  @NonNull
  public static ActivityVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so bind receives the inflated root and not the parent. A true
   * attachToParent needs a non-null parent for addView.
   */
  @NonNull
  public static ActivityVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_verify_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyPhoneBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // id keeps the most recently tried id, so after any break it identifies the missing view.
    missingId: {
      id = R.id.verify_phone_step_one;
      LinearLayout verifyPhoneStepOne = rootView.findViewById(id);
      if (verifyPhoneStepOne == null) {
        break missingId;
      }

      id = R.id.verify_phone_step_one_commit;
      TextView verifyPhoneStepOneCommit = rootView.findViewById(id);
      if (verifyPhoneStepOneCommit == null) {
        break missingId;
      }

      id = R.id.verify_phone_step_one_number;
      TextView verifyPhoneStepOneNumber = rootView.findViewById(id);
      if (verifyPhoneStepOneNumber == null) {
        break missingId;
      }

      id = R.id.verify_phone_step_three;
      LinearLayout verifyPhoneStepThree = rootView.findViewById(id);
      if (verifyPhoneStepThree == null) {
        break missingId;
      }

      id = R.id.verify_phone_step_three_code_clear;
      ImageView verifyPhoneStepThreeCodeClear = rootView.findViewById(id);
      if (verifyPhoneStepThreeCodeClear == null) {
        break missingId;
      }

      id = R.id.verify_phone_step_three_code_et;
      EditText verifyPhoneStepThreeCodeEt = rootView.findViewById(id);
      if (verifyPhoneStepThreeCodeEt == null) {
        break missingId;
      }

      id = R.id.verify_phone_step_three_commit;
      TextView verifyPhoneStepThreeCommit = rootView.findViewById(id);
      if (verifyPhoneStepThreeCommit == null) {
        break missingId;
      }

      id = R.id.verify_phone_step_three_et;
      EditText verifyPhoneStepThreeEt = rootView.findViewById(id);
      if (verifyPhoneStepThreeEt == null) {
        break missingId;
      }

      id = R.id.verify_phone_step_three_get;
      TextView verifyPhoneStepThreeGet = rootView.findViewById(id);
      if (verifyPhoneStepThreeGet == null) {
        break missingId;
      }

      id = R.id.verify_phone_step_three_phone_clear;
      ImageView verifyPhoneStepThreePhoneClear = rootView.findViewById(id);
      if (verifyPhoneStepThreePhoneClear == null) {
        break missingId;
      }

      id = R.id.verify_phone_step_two;
      LinearLayout verifyPhoneStepTwo = rootView.findViewById(id);
      if (verifyPhoneStepTwo == null) {
        break missingId;
      }

      id = R.id.verify_phone_step_two_auth_code;
      VerificationCodeInputView verifyPhoneStepTwoAuthCode = rootView.findViewById(id);
      if (verifyPhoneStepTwoAuthCode == null) {
        break missingId;
      }

      id = R.id.verify_phone_step_two_confirm;
      TextView verifyPhoneStepTwoConfirm = rootView.findViewById(id);
      if (verifyPhoneStepTwoConfirm == null) {
        break missingId;
      }

      id = R.id.verify_phone_step_two_title;
      TextView verifyPhoneStepTwoTitle = rootView.findViewById(id);
      if (verifyPhoneStepTwoTitle == null) {
        break missingId;
      }

      // Because verify_phone_topbar sorts after every step id, it is reported missing only when
      // all fourteen step views were found.
      id = R.id.verify_phone_topbar;
      TopBar verifyPhoneTopbar = rootView.findViewById(id);
      if (verifyPhoneTopbar == null) {
        break missingId;
      }

      return new ActivityVerifyPhoneBinding((RelativeLayout) rootView, verifyPhoneStepOne,
          verifyPhoneStepOneCommit, verifyPhoneStepOneNumber, verifyPhoneStepThree,
          verifyPhoneStepThreeCodeClear, verifyPhoneStepThreeCodeEt, verifyPhoneStepThreeCommit,
          verifyPhoneStepThreeEt, verifyPhoneStepThreeGet, verifyPhoneStepThreePhoneClear,
          verifyPhoneStepTwo, verifyPhoneStepTwoAuthCode, verifyPhoneStepTwoConfirm,
          verifyPhoneStepTwoTitle, verifyPhoneTopbar);
    }
    // The message names the first missing id in package:type/entry form. For example, a missing
    // verify_phone_step_two_title gives a message ending in id/verify_phone_step_two_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
