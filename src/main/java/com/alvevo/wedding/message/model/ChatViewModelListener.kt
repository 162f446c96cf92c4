package com.alvevo.wedding.message.model

import com.alvevo.wedding.message2.model.MessageInfo

/** What the chat screen must act on for ChatViewModel. */
interface ChatViewModelListener {
    fun onMessageChanged(messageInfo: MessageInfo)

    fun onMessageSent(messageInfo: MessageInfo)

    fun onAvatarRequired()

    fun onStopAudio()

    fun onRechargeNeeded(price: String)
}
