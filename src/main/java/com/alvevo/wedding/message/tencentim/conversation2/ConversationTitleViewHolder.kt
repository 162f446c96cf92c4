package com.alvevo.wedding.message.tencentim.conversation2

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.LayoutConversationTitleItemBinding
import com.alvevo.wedding.message.model.ConversationTitleInfo

class ConversationTitleViewHolder(private val binding: LayoutConversationTitleItemBinding) :
    BaseViewHolder(binding.root) {
    fun bind(info: ConversationTitleInfo) {
        binding.titleItemTv.text = info.title
    }
}
