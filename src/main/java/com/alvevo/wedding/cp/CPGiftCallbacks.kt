/*
 * Callback objects for the CP gift panel. The bind-check callback hands the server's answer to
 * BindCheckResultHandler, whose confirm dialog sends the chosen gift back through
 * CPGiftPanelManager. The free backpack confirm also forwards to the manager. Failed gift sends
 * and failed backpack sends both toast the server's message, or a default text when that message
 * is empty.
 */
package com.alvevo.wedding.cp

import com.alvevo.wedding.baseui.ConfirmDialogListener
import com.alvevo.wedding.gift.model.BackpackItemBean
import com.alvevo.wedding.gift.model.GiftBean
import com.alvevo.wedding.user.model.UserInfoBean
import com.bralefen.env.AppEnv
import com.bralefen.kotlin.Failure
import com.bralefen.utils.ToastUtils

/** The gift waiting for the server's bind check, with what CPGiftPanelManager needs to send it. */
class BindCheckCallback(
    val manager: CPGiftPanelManager,
    val giftBean: GiftBean,
    val userBean: UserInfoBean,
    val removeGift: Boolean
) : (com.alvevo.wedding.gift.model.BindCheckBean) -> Unit {
    override fun invoke(bean: com.alvevo.wedding.gift.model.BindCheckBean) {
        // A fresh handler is built for each answer and holds this callback, so a later confirm can
        // still reach the manager, gift and user.
        BindCheckResultHandler(this).invoke(bean)
    }
}

/** "确认赠送" of a bind-checked gift: sends [giftId] (maybe the check's replacement). */
internal class ConfirmCallback(private val handler: BindCheckResultHandler, private val giftId: String) :
    ConfirmDialogListener {
    override fun onConfirm() {
        val cb = handler.callback
        // giftId is passed apart from giftBean because it may be the replacement id chosen by the
        // check.
        cb.manager._checkSendGift(giftId, cb.giftBean, cb.userBean, cb.removeGift)
    }

    override fun onCancel() {
    }
}

/** Confirmation of sending a free backpack gift. */
class FreeBackpackDialogCallback(
    private val manager: CPGiftPanelManager,
    private val uid: String,
    private val item: BackpackItemBean
) {
    fun onConfirm() {
        manager.confirmFreeBackpack(item, uid)
    }
}

private fun toastFailure(failure: Failure) {
    val msg = (failure as? Failure.FailureCodeMsg)?.message
    // Any failure that is not a code and message pair gets the default text.
    ToastUtils.showToast(AppEnv.getContext(), if (msg.isNullOrEmpty()) "赠送失败" else msg)
}

object GiftSendFailureHandler {
    val handler: (Failure) -> Unit = { toastFailure(it) }
}

object BackpackSendFailureHandler {
    val handler: (Failure) -> Unit = { toastFailure(it) }
}
