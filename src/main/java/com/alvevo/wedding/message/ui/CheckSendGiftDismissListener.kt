/*
 * A dialog listener that, on OK, asks the chat view model to send a bound gift and passes the
 * outcome and source to the fragment. Dismiss and cancel do nothing.
 */
package com.alvevo.wedding.message.ui

import com.bralefen.baseui.dialog.CustomDialogNew
import com.alvevo.wedding.gift.model.GiftBean
import com.alvevo.wedding.user.model.UserInfoBean

class CheckSendGiftDismissListener(
    private val fragment: ChatFragment,
    private val giftId: String,
    private val userInfo: UserInfoBean,
    private val gift: GiftBean,
    private val source: String
) : CustomDialogNew.DismissListener {
    public override fun onClickOk() {
        // Nothing is sent if the fragment has no view model.
        fragment.chatViewModel?.sendBindGift(giftId, userInfo, gift) { result, giftBean ->
            fragment.onGiftSent(result, giftBean, source)
        }
    }

    override fun onDismiss(data: Any?) {
    }

    override fun onClickCancel() {
    }
}
