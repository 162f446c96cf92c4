/*
 * Binds an alert that holds only parsed text with link handling: update sets the text only when
 * the content list is non-empty, and it always clears the content's click listener.
 */
package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.ChatMsgAlertPicBinding
import com.alvevo.wedding.message.CustomLinkMovementMethod
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.message.msgbean.MsgIMAlertBean

class MessageAlertPicViewHolder(
    private val binding: ChatMsgAlertPicBinding
) : BaseViewHolder(binding.root) {

    fun update(bean: MsgIMAlertBean) {
        if (bean.content?.size ?: 0 > 0) {
            binding.tvContent.text =
                MsgUtil.parseTextElements(bean.content)
            binding.tvContent.movementMethod = CustomLinkMovementMethod
        }
        binding.tvContent.setOnClickListener(null)
    }
}
