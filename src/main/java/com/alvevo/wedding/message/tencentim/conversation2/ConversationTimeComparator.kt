package com.alvevo.wedding.message.tencentim.conversation2

/** Pinned first, then higher sort weight, then the newest last message. */
open class ConversationTimeComparator : Comparator<WDConversationInfo> {
    override fun compare(a: WDConversationInfo, b: WDConversationInfo): Int {
        if (a.isPinned != b.isPinned) return if (a.isPinned) -1 else 1
        if (a.sortWeight != b.sortWeight) return b.sortWeight.compareTo(a.sortWeight)
        return b.timestamp.compareTo(a.timestamp)
    }
}
