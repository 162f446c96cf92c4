/*
 * Shows the given notice text in the row; a null text leaves the row empty.
 */
package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.ChatMsgNotificationBinding

/** Friend-apply notice row (196, 197). */
class MessageNotificationViewHolder(private val binding: ChatMsgNotificationBinding) : BaseViewHolder(binding.root) {
    fun bind(text: String?) {
        binding.tvContent.text = text
    }
}
