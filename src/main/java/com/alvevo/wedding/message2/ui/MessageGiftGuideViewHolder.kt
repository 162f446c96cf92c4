/*
 * Binds the gift guide card and wires its send button to the listener with the first offered gift
 * and the bean's source.
 */
package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.ChatMsgGiftGuideBinding
import com.alvevo.wedding.message.msgbean.MsgIMGiftGuideBean
import com.alvevo.wedding.message.ui.ChatMessageListListener

/** Gift guide (701): title, subtitle and the first offered gift, sent with the send button. */
class MessageGiftGuideViewHolder(private val binding: ChatMsgGiftGuideBinding) : BaseViewHolder(binding.root) {
    fun bind(bean: MsgIMGiftGuideBean, listener: ChatMessageListListener?) {
        binding.tvTitle.text = bean.title
        binding.tvDesc.text = bean.desc
        // An empty gift list leaves the name null and the button without a listener.
        val gift = bean.gifts.firstOrNull()
        binding.tvGiftName.text = gift?.giftname
        // Setting null on an empty list also clears a listener left by an earlier bind of a
        // recycled row.
        binding.tvSend.setOnClickListener(if (gift == null) null else android.view.View.OnClickListener {
            listener?.onGiftClick(gift, bean.source)
        })
    }
}
