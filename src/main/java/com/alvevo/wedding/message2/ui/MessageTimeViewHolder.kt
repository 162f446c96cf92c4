/*
 * Shows the given time string as it is in the divider row.
 */
package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.ChatMsgTimeBinding

/** Time divider row. */
class MessageTimeViewHolder(private val binding: ChatMsgTimeBinding) : BaseViewHolder(binding.root) {
    fun bind(time: String) {
        binding.time.text = time
    }
}
