/*
 * Handles the server check made before a gift is sent in chat. Failures go to
 * SendGiftFailureHandler. On success, the BindCheckBean type picks one of three paths: toast the
 * content, confirm and then call checkSendGift, or log the unknown type. The confirm path uses the
 * replacement gift id when one is given and otherwise the gift's own id. So checkSendGift may
 * target a different id than the GiftBean passed with it.
 */
package com.alvevo.wedding.message.ui

import android.text.TextUtils
import com.bralefen.env.AppEnv
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.manager.LogManager
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.baseui.ConfirmDialog
import com.alvevo.wedding.baseui.ConfirmDialogListener
import com.alvevo.wedding.gift.model.BindCheckBean
import com.alvevo.wedding.gift.model.GiftBean
import com.alvevo.wedding.gift.model.bindCheckTypeToast
import com.alvevo.wedding.gift.model.bindCheckTypeConfirm
import com.alvevo.wedding.user.model.UserInfoBean

class SendGiftResultListener(
    private val user: UserInfoBean,
    private val fragment: ChatFragment,
    private val gift: GiftBean,
    private val source: String
) : (Either<Failure.FailureCodeMsg, BindCheckBean>) -> Unit {
    override fun invoke(result: Either<Failure.FailureCodeMsg, BindCheckBean>) {
        result.either(SendGiftFailureHandler) { resultBean ->
            when (resultBean.type) {
                // The toast type only shows the content and sends nothing; empty content shows
                // nothing at all.
                bindCheckTypeToast() -> {
                    if (!TextUtils.isEmpty(resultBean.content)) {
                        ToastUtils.showToast(AppEnv.getContext(), resultBean.content)
                    }
                }

                bindCheckTypeConfirm() -> {
                    if (!TextUtils.isEmpty(resultBean.content)) {
                        // A null or empty re_gift_id falls back to gift.giftid; otherwise
                        // re_gift_id is used. The !! cannot throw, because isEmpty returned false.
                        val targetGiftId = if (TextUtils.isEmpty(resultBean.re_gift_id)) {
                            gift.giftid
                        } else {
                            resultBean.re_gift_id!!
                        }
                        // activity!! throws if the fragment has no activity when the result
                        // arrives. Cancelling the dialog sends nothing.
                        val dialog = ConfirmDialog(
                            fragment.activity!!,
                            object : ConfirmDialogListener {
                                override fun onCancel() {
                                }

                                override fun onConfirm() {
                                    fragment.checkSendGift(
                                        targetGiftId,
                                        user,
                                        gift,
                                        source
                                    )
                                }

                            }
                        )
                        dialog.setTitleText("确认赠送")
                        dialog.setCancelText("再想想")
                        dialog.setConfirmText("确认")
                        dialog.setContentText(resultBean.content!!)
                        dialog.show()
                    } else {
                        // With no content to show, the confirm type skips the dialog and goes
                        // straight to checkSendGift with the same id choice.
                        val giftId = if (TextUtils.isEmpty(resultBean.re_gift_id)) {
                            gift.giftid
                        } else {
                            resultBean.re_gift_id!!
                        }
                        fragment.checkSendGift(giftId, user, gift, source)
                    }
                }

                else -> {
                    // Any other type is only logged; nothing is sent or shown.
                    LogManager.getInstance().log("gift-send", "im check failed, type: ${resultBean.type}")
                }
            }
        }
    }
}
