/*
 * Binds a text or greeting bubble: the shared row layout first, then the bean's text through
 * bindData.
 */
package com.alvevo.wedding.message2.ui

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.message.msgbean.MsgIMTextBean
import com.alvevo.wedding.message.ui.ChatMessageListListener
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.user.model.UserDetailBean

/** Text / greeting message (101, 194). */
class MessageSayHelloViewHolder(private val view: MessageItemSayHelloView) : BaseViewHolder(view) {
    fun bind(bean: MsgIMTextBean, info: MessageInfo, user: MessageUser, selfUser: UserDetailBean?, listener: ChatMessageListListener?) {
        view.bindMessage(info, user, selfUser)
        // bindData runs after bindMessage, which adds the bubble content on the first bind.
        view.bindData(bean, info)
    }
}
