/*
 * Handles the result of a bind check made before a gift is sent. A toast type only shows its text,
 * and a confirm type with text asks the user in a ConfirmDialog. A confirm type without text goes
 * straight to the manager's _checkSendGift, and any other type is only written to the log. On both
 * confirm paths the gift id is the server's re_gift_id when it is present, and otherwise the id of
 * the gift the callback carries.
 */
package com.alvevo.wedding.cp

import android.text.TextUtils
import com.bralefen.env.AppEnv
import com.bralefen.manager.LogManager
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.baseui.ConfirmDialog
import com.alvevo.wedding.gift.model.BindCheckBean
import com.alvevo.wedding.gift.model.bindCheckTypeConfirm
import com.alvevo.wedding.gift.model.bindCheckTypeToast

internal class BindCheckResultHandler(val callback: BindCheckCallback) : ((BindCheckBean) -> Unit) {
    override fun invoke(resultBean: BindCheckBean) {
        when (resultBean.type) {
            bindCheckTypeToast() -> {
                if (!TextUtils.isEmpty(resultBean.content)) {
                    ToastUtils.showToast(AppEnv.getContext(), resultBean.content)
                }
            }
            bindCheckTypeConfirm() -> {
                if (!TextUtils.isEmpty(resultBean.content)) {
                    // A non-empty re_gift_id replaces the id of the tapped gift, so the send can
                    // go out under a different gift id than the one chosen.
                    val giftId = if (TextUtils.isEmpty(resultBean.re_gift_id)) {
                        callback.giftBean.giftid
                    } else {
                        resultBean.re_gift_id!!
                    }
                    // When the manager has no activity, no dialog is shown and nothing is sent.
                    val activity = callback.manager.getActivity()
                    activity?.let {
                        val confirmDialog = ConfirmDialog(it, ConfirmCallback(this, giftId))
                        confirmDialog.setTitleText("确认赠送")
                        confirmDialog.setCancelText("再想想")
                        confirmDialog.setConfirmText("确认")
                        confirmDialog.setContentText(resultBean.content!!)
                        confirmDialog.show()
                    }
                } else {
                    val giftId = if (TextUtils.isEmpty(resultBean.re_gift_id)) {
                        callback.giftBean.giftid
                    } else {
                        resultBean.re_gift_id!!
                    }
                    callback.manager._checkSendGift(giftId, callback.giftBean, callback.userBean, callback.removeGift)
                }
            }
            else -> {
                LogManager.getInstance().writeLog("gift-send", "check failed, type: ${resultBean.type}")
            }
        }
    }
}
