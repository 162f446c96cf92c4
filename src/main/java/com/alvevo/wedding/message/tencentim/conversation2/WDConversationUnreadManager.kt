package com.alvevo.wedding.message.tencentim.conversation2

import com.alvevo.wedding.message.MsgUtil
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The total of unread IM messages (the message-tab badge), recounted from the IM conversation
 * list whenever a conversation changes, and the unread state of listed conversations.
 */
object WDConversationUnreadManager {
    private const val PAGE_SIZE = 100

    private val listeners = CopyOnWriteArrayList<MessageUnreadListener>()
    private var unreadCount = 0L

    /** Conversation ids whose unread state was already loaded since the last reset. */
    private val loadedIds = HashSet<String>()

    private val conversationListener = object : V2TIMConversationListener() {
        override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {
            refreshUnread()
        }

        override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
            refreshUnread()
        }
    }

    @JvmStatic
    fun getUnreadCount(): Long = unreadCount

    fun addUnreadListener(listener: MessageUnreadListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
        // IM keeps one registration per listener object.
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
    }

    fun removeUnreadListener(listener: MessageUnreadListener) {
        listeners.remove(listener)
    }

    /** Recounts the unread total over every conversation and tells the listeners. */
    fun refreshUnread() {
        countFrom(0, 0L)
    }

    private fun countFrom(seq: Long, sum: Long) {
        V2TIMManager.getConversationManager().getConversationList(seq, PAGE_SIZE,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult?) {
                    result ?: return
                    var total = sum
                    result.conversationList.forEach {
                        if (!MsgUtil.isHiddenUid(it.userID) && !MsgUtil.isAdministrator(it.userID)) {
                            total += it.unreadCount
                        }
                    }
                    if (result.isFinished) {
                        unreadCount = total
                        listeners.forEach { it.onUnreadChanged(total) }
                    } else {
                        countFrom(result.nextSeq, total)
                    }
                }

                override fun onError(code: Int, desc: String?) {}
            })
    }

    /**
     * Fills infos (and map, keyed by conversation id) with the IM state of the conversations ids:
     * last message, unread count, pin. Ids already loaded since resetConversationUnread are
     * skipped when loading more. done runs once every id has answered.
     */
    fun loadConversationsByIds(
        loadMore: Boolean,
        ids: ArrayList<String>,
        infos: ArrayList<WDConversationInfo>,
        map: HashMap<String, WDConversationInfo>,
        done: () -> Unit
    ) {
        val pending = ids.filter { !(loadMore && loadedIds.contains(it)) }
        if (pending.isEmpty()) {
            done()
            return
        }
        var remaining = pending.size
        pending.forEach { id ->
            V2TIMManager.getConversationManager().getConversation(id, object : V2TIMValueCallback<V2TIMConversation> {
                override fun onSuccess(conversation: V2TIMConversation?) {
                    val loaded = conversation?.let { WDConversationManager.timConversation2ConversationInfo(it, true) }
                    if (loaded != null) {
                        (map[id] ?: infos.firstOrNull { it.conversationId == id })?.updateFrom(loaded)
                    }
                    finish()
                }

                override fun onError(code: Int, desc: String?) {
                    finish()
                }

                private fun finish() {
                    loadedIds.add(id)
                    remaining--
                    if (remaining == 0) done()
                }
            })
        }
    }

    fun resetConversationUnread() {
        loadedIds.clear()
    }
}
