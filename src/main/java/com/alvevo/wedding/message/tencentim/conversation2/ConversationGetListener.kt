package com.alvevo.wedding.message.tencentim.conversation2

/** Gets the whole (sorted) list each time it changes. */
interface ConversationGetListener {
    fun onConversationsUpdated(list: MutableList<WDConversationInfo>)
}
