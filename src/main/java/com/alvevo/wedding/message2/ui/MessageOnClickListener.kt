package com.alvevo.wedding.message2.ui

import com.alvevo.wedding.message2.model.MessageInfo

/** Clicks inside a message bubble, handled by MessageAdapter. */
interface MessageOnClickListener {
    fun onVoiceClick(info: MessageInfo)
    fun onMessageClick(info: MessageInfo)
    fun onResendClick(info: MessageInfo)
}
