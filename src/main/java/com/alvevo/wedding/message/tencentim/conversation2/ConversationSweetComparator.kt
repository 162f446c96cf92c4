package com.alvevo.wedding.message.tencentim.conversation2

/** Higher intimacy (sweetOc) first, otherwise as ConversationTimeComparator. */
class ConversationSweetComparator : ConversationTimeComparator() {
    override fun compare(a: WDConversationInfo, b: WDConversationInfo): Int {
        val diff = (b.sweetOc ?: 0).compareTo(a.sweetOc ?: 0)
        return if (diff != 0) diff else super.compare(a, b)
    }
}
