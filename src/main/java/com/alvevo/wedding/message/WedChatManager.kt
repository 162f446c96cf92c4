package com.alvevo.wedding.message

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each newly received IM custom message to the listeners. A conversation change whose last
 * message is new, unread and not sent by this user is a received message; one that leaves nothing
 * unread is a read mark.
 */
object WedChatManager {
    private val listeners = CopyOnWriteArrayList<WedChatListener>()
    private val lastMessageIds = HashMap<String, String>()

    private val conversationListener = object : V2TIMConversationListener() {
        override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {
            conversationList?.forEach { onConversation(it) }
        }

        override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
            conversationList?.forEach { onConversation(it) }
        }
    }

    fun addListener(listener: WedChatListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
        // IM keeps one registration per listener object.
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
    }

    fun removeListener(listener: WedChatListener) {
        listeners.remove(listener)
    }

    private fun onConversation(conversation: V2TIMConversation) {
        val msg = conversation.lastMessage ?: return
        if (lastMessageIds.put(conversation.conversationID, msg.msgID) == msg.msgID) return
        if (msg.isSelf || msg.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM || conversation.unreadCount == 0) return
        val bean = MsgUtil.parseCustomMsgBean(msg.customElem?.data) ?: return
        listeners.forEach { it.onReceiveCustomMsg(bean) }
    }
}
