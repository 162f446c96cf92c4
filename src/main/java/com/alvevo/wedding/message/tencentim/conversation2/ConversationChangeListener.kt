package com.alvevo.wedding.message.tencentim.conversation2

/** Told of conversations that changed after the initial load. */
interface ConversationChangeListener {
    fun onConversationsChanged(infos: MutableList<WDConversationInfo>)
}
