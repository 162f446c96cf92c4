package com.alvevo.wedding.message.im

import com.tencent.imsdk.v2.V2TIMMessage

/** Gets the IM messages of the open chats. */
interface ChatMessageListener {
    /** A message newly received or sent. */
    fun onMessageReceived(msg: V2TIMMessage)

    /** A message already shown whose data changed. */
    fun onMessageUpdated(msg: V2TIMMessage)

    /** Users among those asked about who came online. */
    fun onOnlineUsersChanged(uids: List<String>)
}
