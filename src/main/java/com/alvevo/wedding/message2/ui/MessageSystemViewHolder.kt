package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.ChatMsgSystemBinding
import com.alvevo.wedding.message.msgbean.MsgIMSystemBean

/** System notice (199, rich text): title and text; a schema makes the row open it. */
class MessageSystemViewHolder(private val binding: ChatMsgSystemBinding) : BaseViewHolder(binding.root) {
    fun bind(bean: MsgIMSystemBean) {
        binding.tvTitle.text = bean.title
        binding.tvContent.text = bean.text
        bindSchemaClick(binding.root, bean.schema)
    }
}
