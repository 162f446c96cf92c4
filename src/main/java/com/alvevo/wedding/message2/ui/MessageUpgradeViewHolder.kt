package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.ChatMsgTimeBinding

/** Row for a message type this version cannot show. */
class MessageUpgradeViewHolder(binding: ChatMsgTimeBinding) : BaseViewHolder(binding.root) {
    init {
        binding.time.text = "当前版本暂不支持查看此消息，请升级到最新版本"
    }
}
