/*
 * A dialog listener that, on OK, sends the given gift to the user through the chat view model and
 * reports the result to the fragment. Dismiss and cancel are no-ops.
 */
package com.alvevo.wedding.message.ui

import com.bralefen.baseui.dialog.CustomDialogNew
import com.alvevo.wedding.gift.model.GiftBean
import com.alvevo.wedding.user.model.UserInfoBean

class SendGiftDismissListener(
    private val user: UserInfoBean,
    private val fragment: ChatFragment,
    private val gift: GiftBean,
    private val source: String
) : CustomDialogNew.DismissListener {
    public override fun onClickOk() {
        fragment.chatViewModel?.sendGift(user, gift) { result, giftBean ->
            fragment.onGiftSent(result, giftBean, source)
        }
    }

    override fun onDismiss(data: Any?) {
    }

    override fun onClickCancel() {
    }
}
