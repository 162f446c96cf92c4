package com.alvevo.wedding.message.ui

import com.alvevo.wedding.gift.model.GiftBean
import com.alvevo.wedding.message2.model.MessageInfo

/** Clicks from the chat list items, handed to the hosting chat screen. */
interface ChatMessageListListener {
    fun onResendClick(messageInfo: MessageInfo)
    fun onVideoTypeChanged(isVideoType: Boolean)
    fun onGiftClick(bean: GiftBean, source: String?)
    fun onLiveClick(targetId: String?, targetType: Int?)
    fun onTextInsert(text: String)

    /** A tap on a message without its own action; the chat screen needs none. */
    fun onItemClick(info: MessageInfo) {}

    /** Voice playback started (true) or ended (false); the chat screen needs none. */
    fun onAudioPlayStateChanged(isPlaying: Boolean) {}
}
