/*
 * Binds a gift bubble: the shared row layout first, then the gift's name as its only line.
 */
package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.message.msgbean.MsgIMGiftBean
import com.alvevo.wedding.message.ui.ChatMessageListListener
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.user.model.UserDetailBean

/** Gift message (102): the gift's name. */
class MessageGiftViewHolder(private val view: MessageItemGiftView) : BaseViewHolder(view) {
    fun bind(bean: MsgIMGiftBean, info: MessageInfo, user: MessageUser, selfUser: UserDetailBean?, listener: ChatMessageListListener?) {
        view.bindMessage(info, user, selfUser)
        // A null desc makes showGift show the title alone, with no second line.
        view.showGift(bean.gift.giftname, null)
    }
}
