package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.message.ui.ChatMessageListListener
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.user.model.UserDetailBean

/** Voice message (-4); taps go to the adapter, which plays the voice or resends. */
class MessageSoundViewHolder(private val view: MessageItemSoundView) : BaseViewHolder(view) {
    fun bind(info: MessageInfo, user: MessageUser, selfUser: UserDetailBean?, listener: ChatMessageListListener?, clickListener: MessageOnClickListener) {
        view.bindMessage(info, user, selfUser)
        view.updateData(info, clickListener)
    }
}
