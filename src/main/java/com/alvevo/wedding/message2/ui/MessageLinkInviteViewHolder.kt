/*
 * Binds a call-invite bubble: the shared row layout, then the invite content for the side, call
 * kind and extra.
 */
package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.message.ui.ChatMessageListListener
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.user.model.UserDetailBean

/** Call invite (174): the receiver's bubble starts the call on tap. */
class MessageLinkInviteViewHolder(private val view: MessageItemLinkInviteView) : BaseViewHolder(view) {
    fun bind(extra: String?, isVoice: Boolean, info: MessageInfo, user: MessageUser, selfUser: UserDetailBean?, listener: ChatMessageListListener?) {
        view.bindMessage(info, user, selfUser)
        // info.sending tells bindInvite which side the bubble is on, the same flag bindMessage
        // uses for the layout.
        view.bindInvite(info.sending, isVoice, extra, user, selfUser)
    }
}
