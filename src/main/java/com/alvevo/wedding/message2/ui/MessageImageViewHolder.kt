/*
 * Binds a picture bubble in two steps: the shared row layout, then the picture itself from the
 * bean and message.
 */
package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.message.msgbean.MsgIMImageBean
import com.alvevo.wedding.message.ui.ChatMessageListListener
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.user.model.UserDetailBean

/** Picture message (103); a tap on the picture opens the preview. */
class MessageImageViewHolder(private val view: MessageItemImageView) : BaseViewHolder(view) {
    fun bind(bean: MsgIMImageBean, info: MessageInfo, user: MessageUser, selfUser: UserDetailBean?, listener: ChatMessageListListener?) {
        view.bindMessage(info, user, selfUser)
        // The picture is filled only after bindMessage, which builds the bubble content on its
        // first call.
        view.updateImage(bean, info)
    }
}
