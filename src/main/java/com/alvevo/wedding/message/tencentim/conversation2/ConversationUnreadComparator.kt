package com.alvevo.wedding.message.tencentim.conversation2

/** Conversations with unread messages first, otherwise as ConversationTimeComparator. */
class ConversationUnreadComparator : ConversationTimeComparator() {
    override fun compare(a: WDConversationInfo, b: WDConversationInfo): Int {
        val aUnread = a.unreadTotal > 0
        val bUnread = b.unreadTotal > 0
        if (aUnread != bUnread) return if (aUnread) -1 else 1
        return super.compare(a, b)
    }
}
