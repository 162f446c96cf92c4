/*
 * Binds the greeting-gift card from its bean and sets the tap that asks the listener to send the
 * card's gift with its source.
 */
package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.CustomMessageFemaleGiftCardBinding
import com.alvevo.wedding.message.msgbean.MsgIMDashanGiftBean
import com.alvevo.wedding.message.ui.ChatMessageListListener
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.user.model.UserDetailBean

/** Greeting-gift card (177): title, description and gift; the peer's card sends the same gift on tap. */
class MessageDashanFeMaleGiftViewHolder(private val binding: CustomMessageFemaleGiftCardBinding) : BaseViewHolder(binding.root) {
    fun bind(bean: MsgIMDashanGiftBean, info: MessageInfo, user: MessageUser, selfUser: UserDetailBean?, listener: ChatMessageListListener?) {
        binding.tvTitle.text = bean.title
        binding.tvDesc.text = bean.desc
        binding.tvGiftName.text = bean.gift.giftname
        // When info.sending is true, which MessageItemView treats as the user's own message, the
        // card gets no listener; setting null also drops one left from a peer's card on a recycled
        // row.
        binding.root.setOnClickListener(if (info.sending) null else android.view.View.OnClickListener {
            listener?.onGiftClick(bean.gift, bean.source)
        })
    }
}
