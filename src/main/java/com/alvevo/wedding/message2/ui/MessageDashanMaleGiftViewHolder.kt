/*
 * Binds the greeting-gift bubble in order: the shared row layout, then the gift text, then the tap
 * that sends the same gift.
 */
package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.message.msgbean.MsgIMDashanGiftBean
import com.alvevo.wedding.message.ui.ChatMessageListListener
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.user.model.UserDetailBean

/** Greeting gift (176): title and description; the peer's card sends the same gift on tap. */
class MessageDashanMaleGiftViewHolder(private val view: MessageItemDashanMaleGiftView) : BaseViewHolder(view) {
    fun bind(bean: MsgIMDashanGiftBean, info: MessageInfo, user: MessageUser, selfUser: UserDetailBean?, listener: ChatMessageListListener?) {
        // bindMessage adds the gift text view to the bubble on the first bind, before showGift
        // fills it.
        view.bindMessage(info, user, selfUser)
        view.showGift(bean.title, bean.desc)
        // Rows with info.sending true get no listener, so only the peer's bubble sends the gift.
        view.binding.messageContentContainer.setOnClickListener(
            if (info.sending) null else android.view.View.OnClickListener { listener?.onGiftClick(bean.gift, bean.source) })
    }
}
