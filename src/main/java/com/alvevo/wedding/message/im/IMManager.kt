package com.alvevo.wedding.message.im

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands IM messages to the open chats: a conversation change with a new, unread last message from
 * the peer is a received message; any other change updates the last message.
 */
object IMManager {
    private val listeners = CopyOnWriteArrayList<ChatMessageListener>()
    private val lastMessageIds = HashMap<String, String>()

    private val conversationListener = object : V2TIMConversationListener() {
        override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {
            conversationList?.forEach { onConversation(it) }
        }

        override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
            conversationList?.forEach { onConversation(it) }
        }
    }

    fun addChatMessageListener(listener: ChatMessageListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
        // IM keeps one registration per listener object.
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
    }

    fun removeChatMessageListener(listener: ChatMessageListener) {
        listeners.remove(listener)
    }

    /** Tells the chats which of the users whose status just arrived are online. */
    fun onUsersOnline(uids: List<String>) {
        if (uids.isNotEmpty()) listeners.forEach { it.onOnlineUsersChanged(uids) }
    }

    private fun onConversation(conversation: V2TIMConversation) {
        val msg = conversation.lastMessage ?: return
        val isNew = lastMessageIds.put(conversation.conversationID, msg.msgID) != msg.msgID
        // A sound message this user sent is already shown by the chat that sent it; an own custom
        // message is the server's relay of a sent text, which the chat shows as it arrives. A peer's
        // message arrives unread: a change that leaves nothing unread is a read mark of a message
        // already shown.
        val received = isNew && if (msg.isSelf) msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
            else conversation.unreadCount > 0
        listeners.forEach { if (received) it.onMessageReceived(msg) else it.onMessageUpdated(msg) }
    }
}
