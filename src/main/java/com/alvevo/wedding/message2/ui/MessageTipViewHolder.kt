package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.ChatMsgTimeBinding

/** Centered tip row, in the time divider's layout. */
class MessageTipViewHolder(private val binding: ChatMsgTimeBinding) : BaseViewHolder(binding.root) {
    fun bind(tip: String?) {
        binding.time.text = tip
    }
}
