package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.message.ui.ChatMessageListListener
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.user.model.UserDetailBean

/** Call record (162, 165, 168): extra is the bubble text; the call icon follows the caller's side. */
class MessageLinkViewHolder(private val view: MessageItemLinkView) : BaseViewHolder(view) {
    fun bind(extra: String?, isVoice: Boolean, info: MessageInfo, user: MessageUser, selfUser: UserDetailBean?, listener: ChatMessageListListener?) {
        view.bindMessage(info, user, selfUser)
        view.update(info.sending, isVoice, extra, user)
    }
}
