/*
 * Binds a system notice card with title, text and large picture, and makes the whole card open the
 * notice's schema.
 */
package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.imageloader.FrescoImageLoader
import com.alvevo.wedding.databinding.ChatMsgSystemCardBinding
import com.alvevo.wedding.message.msgbean.MsgIMSystemBean

/** System notice with a large picture (TEXT_PIC). */
class MessageSystemCardViewHolder(private val binding: ChatMsgSystemCardBinding) : BaseViewHolder(binding.root) {
    fun bind(bean: MsgIMSystemBean) {
        binding.title.text = bean.title
        binding.content.text = bean.text
        FrescoImageLoader.getInstance().loadImage(binding.pic, bean.image, "im_system")
        // A null or empty schema clears the card's listener, so a recycled card does not keep an
        // old jump.
        bindSchemaClick(binding.root, bean.schema)
    }
}
